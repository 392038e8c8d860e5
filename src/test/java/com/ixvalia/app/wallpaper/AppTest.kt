/*
 * Robolectric tests that drive the app through its screens, dialogs and broadcasts. AppTest gives
 * every test class the application, the "settings" preferences and the shadow AlarmManager. The
 * top-level helpers launch MainActivity, click a settings row by index, drain the main looper, and
 * poll for results produced by coroutines on other threads. Work started on IO threads is checked
 * with await, not with a plain assertion right after the click.
 */
package com.ixvalia.app.wallpaper

import android.app.Activity
import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.DialogInterface.*
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import java.io.File
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import repository.DataRepository
import settings.AppPrefs
import storage.PreferenceStore

/**
 * Runs everything queued on the main looper, so posted clicks, dialogs and listeners finish before
 * the assertions.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Drives MainActivity through its whole lifecycle, which adds SettingsFragment and counts one
 * rate-prompt launch.
 */
fun launch(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/**
 * The content frame's first child is the fragment's root, so index i is the row that
 * SettingsFragment wires to action i.
 */
fun row(activity: Activity, action: Int) =
    (activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(action)

/** Opens the settings screen and clicks the row of a SettingsClickAction constant. */
fun click(action: Int): Activity = launch().also { row(it, action).performClick(); idle() }

/**
 * Polls up to 250 times, 20 ms apart (about 5 seconds). The final assertTrue fails the test if the
 * condition still does not hold.
 */
fun await(done: () -> Boolean) {
    repeat(250) { if (done()) return; Thread.sleep(20) }
    assertTrue(done())
}

/**
 * The same action that AlarmScheduler puts on its alarm intent.
 */
val ALARM = "com.example.app.wallpaper.spring3.ALARM"

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()
    val prefs = PreferenceStore(app).prefs()
    /**
     * The shadow exposes scheduledAlarms, which lists every alarm currently registered.
     */
    val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    fun started() = shadowOf(app).nextStartedActivity
    /**
     * Waits for a line with exactly this message under the "wallpaper" tag that AppLog writes
     * with.
     */
    fun logged(message: String) = await { ShadowLog.getLogsForTag("wallpaper").any { it.msg == message } }
    /**
     * commit writes synchronously, and this only sets the flag: no alarm is registered here.
     */
    fun enable() = prefs.edit().putBoolean("alarm_enabled", true).commit()
}

class StartTest : AppTest() {
    @Test
    fun appStartsAndShowsTheSettingsRows() {
        assertTrue(app is App)
        // The eighth row, index 7, shows the about text.
        assertEquals(app.getString(R.string.about), (row(launch(), 7) as TextView).text)
    }
}

class SettingsTest : AppTest() {
    @Test
    fun switchStoresTheChangerAndRegistersOrCancelsTheAlarm() {
        // The flag starts unset, so the first click turns the switch on.
        assertTrue(click(0).requireViewById<SwitchCompat>(R.id.settingSwitch).isChecked)
        // Storing the flag and registering the alarm finish on another thread, hence await.
        await { prefs.getBoolean("alarm_enabled", false) && alarms.scheduledAlarms.size == 1 }
        // click launches a fresh activity whose switch now reads true, so this click turns it off.
        assertFalse(click(0).requireViewById<SwitchCompat>(R.id.settingSwitch).isChecked)
        await { !prefs.getBoolean("alarm_enabled", true) && alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun autoChangerRowOpensItsScreen() {
        click(1)
        assertEquals(AutoWallpaperChangerActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun themeDialogBoldsTheStoredChoiceAndStoresANewOne() {
        // Stored theme values are the night modes: 1 is NO, 2 is YES and -1 is FOLLOW_SYSTEM. Each
        // maps to the option that should show it.
        val options = mapOf(1 to R.id.light_option, 2 to R.id.dark_option, -1 to R.id.system_option)
        for (theme in listOf(1, 2, -1)) {
            click(2)
            val dialog = ShadowDialog.getLatestDialog()
            // In the first round nothing is stored, so -1 marks the system option; later rounds
            // expect the previous round's choice in bold.
            val stored = dialog.requireViewById<TextView>(options[prefs.getInt("theme", -1)]!!)
            assertEquals(Typeface.BOLD, stored.typeface.style)
            dialog.requireViewById<TextView>(options[theme]!!).performClick()
            idle()
            assertEquals(theme, prefs.getInt("theme", 0))
            assertEquals(theme, AppCompatDelegate.getDefaultNightMode())
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun storeRowsOpenTheStoreOrToastWithoutIt() {
        for ((action, page) in listOf(3 to "details?id=", 5 to "developer?id=" + app.getString(R.string.developer_name))) {
            click(action)
            val intent = started()
            assertTrue(intent.action == Intent.ACTION_VIEW && intent.dataString!!.contains(page))
            assertEquals("com.android.vending", intent.`package`)
            // With this on, starting an activity that nothing resolves throws, which stands for a
            // device without the store, so the second click should toast.
            shadowOf(app).checkActivities(true)
            click(action)
            assertEquals(app.getString(R.string.rate_me_snack_bar_text_0), ShadowToast.getTextOfLatestToast())
            shadowOf(app).checkActivities(false)
        }
    }

    @Test
    fun shareRowOffersTheShareText() {
        click(4)
        // The share row starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        val send = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(app.getString(R.string.share_text)))
    }

    @Test
    fun privacyRowOpensThePrivacyUrl() {
        click(6)
        assertEquals(app.getString(R.string.privacy_url), started().dataString)
    }

    @Test
    fun aboutRowShowsTheVersion() {
        click(7)
        val text = ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.version_text).text
        assertEquals(app.getString(R.string.setting_about_app_version_text, "1.0.0"), text)
    }
}

class RatePromptTest : AppTest() {
    private val rating = AppPrefs(app).prefs()

    /** The dialog that MainActivity shows after [launches] launches, the first [days] ago. */
    private fun launchAfter(launches: Int, days: Int): AlertDialog? {
        // Dialogs from earlier launches stay in the shown list, so only those added after this
        // count are returned. singleOrNull returns null both when none was added and when more
        // than one was.
        val shown = ShadowDialog.getShownDialogs().size
        rating.edit().putInt("launch_count", launches)
            .putLong("launch_time", System.currentTimeMillis() - days * 86_400_000L).commit()
        launch()
        return ShadowDialog.getShownDialogs().drop(shown).singleOrNull() as AlertDialog?
    }

    /**
     * launchAfter(4, 3) always gives a due dialog: the launch makes 5 over 3 days. idle then runs
     * the pressed button's listener.
     */
    private fun press(button: Int) = launchAfter(4, 3)!!.getButton(button).performClick().also { idle() }

    @Test
    fun dialogIsDueAfterBothThresholdsUnlessOptedOut() {
        launch()
        // The first launch stores count 1 and, because no start time was stored, the current time
        // as the start.
        assertEquals(1, rating.getInt("launch_count", 0))
        assertTrue(rating.getLong("launch_time", 0) > 0)
        // Count 4 after the launch is below LAUNCHES (5), so no dialog appears.
        assertNull(launchAfter(3, 3))
        // Five launches, but 2 days is under DAYS (3), so no dialog appears.
        assertNull(launchAfter(4, 2))
        assertNotNull(launchAfter(4, 3))
        rating.edit().putBoolean("opt_out", true).commit()
        // With opt_out set, even 10 launches over 9 days show nothing.
        assertNull(launchAfter(9, 9))
    }

    @Test
    fun buttonsPostponeOptOutOrOpenTheStore() {
        press(BUTTON_NEUTRAL)
        // Later is expected to restart the counting: count 0 and a start time of now.
        assertEquals(0, rating.getInt("launch_count", -1))
        assertTrue(System.currentTimeMillis() - rating.getLong("launch_time", 0) < 5000)
        press(BUTTON_NEGATIVE)
        assertTrue(rating.getBoolean("opt_out", false))
        rating.edit().putBoolean("opt_out", false).commit()
        press(BUTTON_POSITIVE)
        assertEquals("com.android.vending", started().`package`)
        assertTrue(rating.getBoolean("opt_out", false))
    }

    @Test
    fun rateWithoutStoreShowsToastAndOptsOut() {
        // Starting the store now throws, and the test expects a toast and an opt-out.
        shadowOf(app).checkActivities(true)
        press(BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.toast_not_installed), ShadowToast.getTextOfLatestToast())
        assertTrue(rating.getBoolean("opt_out", false))
    }
}

class AutoWallpaperTest : AppTest() {
    /**
     * idle lets the receiver's onReceive run on the main looper before the test goes on.
     */
    private fun broadcast(intent: Intent) = app.sendBroadcast(intent).also { idle() }

    // App's own start sync is done before a test enables the changer.
    @Before
    fun appStartSynced() = logged("")

    @Test
    fun startRegistersTheAlarmWhenEnabled() {
        assertTrue(alarms.scheduledAlarms.isEmpty())
        enable()
        // Running onCreate again repeats the start-up sync, this time with the changer enabled.
        app.onCreate()
        await { alarms.scheduledAlarms.size == 1 }
        // No interval is stored, so DEFAULT_INTERVAL gives 60 minutes, which is 3_600_000 ms.
        assertEquals(60 * 60_000L, alarms.scheduledAlarms[0].interval)
        val intent = shadowOf(alarms.scheduledAlarms[0].operation).savedIntent
        assertEquals(ALARM, intent.action)
        assertEquals(AlarmReceiver::class.java.name, intent.component!!.className)
    }

    @Test
    fun alarmSetsAnEnabledWallpaperOnlyWithThePass() {
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        val intent = Intent(ALARM).setClass(app, AlarmReceiver::class.java)
        broadcast(intent)
        logged("ps block")
        // The pass is read from the same "settings" preferences that passFlow reads.
        prefs.edit().putBoolean("pass", true).commit()
        broadcast(intent)
        logged("wallpaper null")
        File(app.filesDir, "a.png").outputStream().use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // This instance opens the same "wallpapers.db" file. Only row 1 is enabled, so the random
        // query can only return a.png.
        DataRepository(app).database().openHelper.writableDatabase
            .execSQL("INSERT INTO auto_wallpaper VALUES (1, 'a.png', 1), (2, 'b.png', 0)")
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        broadcast(intent)
        await { wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        val bitmap = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        // A single bitmap object is expected on both the home and the lock screen.
        assertSame(bitmap, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        val screen = app.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds
        // The 40 by 20 image must come out scaled to the full screen size.
        assertEquals(screen.width() to screen.height(), bitmap.width to bitmap.height)
    }

    @Test
    fun bootRegistersTheAlarmAgain() {
        enable()
        broadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        await { alarms.scheduledAlarms.size == 1 }
    }

    @Test
    fun changerScreenStoresTheIntervalAndRegistersItWhileOn() {
        val activity = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get()
        // With no interval stored, the 60-minute button starts checked.
        assertTrue(activity.requireViewById<RadioButton>(60).isChecked)
        activity.requireViewById<RadioButton>(30).performClick()
        assertEquals(30, prefs.getInt("alarm_interval", 0))
        // While the changer is off, a new interval is only stored.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        enable()
        activity.requireViewById<RadioButton>(15).performClick()
        // Once enabled, the new choice registers exactly one alarm at 15 minutes.
        assertEquals(15 * 60_000L, alarms.scheduledAlarms.single().interval)
    }
}
