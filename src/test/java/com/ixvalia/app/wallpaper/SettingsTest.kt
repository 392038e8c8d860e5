package com.ixvalia.app.wallpaper

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceStore(app).prefs()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun switchStoresTheChangerAndRegistersOrCancelsTheAlarm() {
        assertTrue(click(0).requireViewById<SwitchCompat>(R.id.settingSwitch).isChecked)
        await { prefs.getBoolean("alarm_enabled", false) && alarms.scheduledAlarms.size == 1 }
        assertFalse(click(0).requireViewById<SwitchCompat>(R.id.settingSwitch).isChecked)
        await { !prefs.getBoolean("alarm_enabled", true) && alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun autoChangerRowOpensItsScreen() {
        click(1)
        assertEquals(AutoWallpaperChangerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun themeDialogBoldsTheStoredChoiceAndStoresANewOne() {
        for ((option, theme) in listOf(R.id.light_option to 1, R.id.dark_option to 2, R.id.system_option to -1)) {
            click(2)
            val dialog = ShadowDialog.getLatestDialog()
            val stored = mapOf(1 to R.id.light_option, 2 to R.id.dark_option, -1 to R.id.system_option)[prefs.getInt("theme", -1)]
            assertEquals(Typeface.BOLD, dialog.requireViewById<TextView>(stored!!).typeface.style)
            dialog.requireViewById<TextView>(option).performClick()
            idle()
            assertEquals(theme, prefs.getInt("theme", 0))
            assertEquals(theme, AppCompatDelegate.getDefaultNightMode())
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun storeRowsOpenTheStoreOrToastWithoutIt() {
        click(3)
        var intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        click(5)
        intent = shadowOf(app).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/developer?id=" + app.getString(R.string.developer_name), intent.dataString)
        assertEquals("com.android.vending", intent.`package`)
        shadowOf(app).checkActivities(true)
        for (action in listOf(3, 5)) {
            ShadowToast.reset()
            click(action)
            assertEquals(app.getString(R.string.rate_me_snack_bar_text_0), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun shareRowOffersTheShareText() {
        click(4)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(app.getString(R.string.share_text)))
    }

    @Test
    fun privacyRowOpensThePrivacyUrl() {
        click(6)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(app.getString(R.string.privacy_url), intent.dataString)
    }

    @Test
    fun aboutRowShowsTheVersion() {
        click(7)
        val text = ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.version_text).text
        assertEquals(app.getString(R.string.setting_about_app_version_text, "1.0.0"), text)
    }
}
