/*
 * Shows the auto changer's interval choices as a RadioGroup built in code, with one button per
 * interval. Each button's view id is its minutes, so the checked id that the listener receives is
 * already the interval. The stored interval, or 60 by default, is checked first. A change is
 * always stored, and it reschedules the alarm only while the changer is enabled, replacing the
 * alarm already registered.
 */
package com.ixvalia.app.wallpaper.ui.auto.activity

import android.os.Build
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import app.wallpaper.alarm.AlarmScheduler
import com.ixvalia.app.wallpaper.R
import storage.SettingsRepositoryImpl as Store

/** The auto changer's interval, one button a choice (its minutes are its id); while on, the alarm takes it. */
class AutoWallpaperChangerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // overrideActivityTransition exists only from API 34, so older versions keep the default
        // transition.
        if (Build.VERSION.SDK_INT >= 34)
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_from_right, R.anim.slide_to_left)
        val prefs = Store(this).prefs()
        setContentView(RadioGroup(this).apply {
            for (minutes in intArrayOf(15, 30, 60, 360, 1440)) {
                addView(RadioButton(context).apply { id = minutes; text = getString(R.string.interval_minutes, minutes) })
            }
            // check runs before the listener is set, so restoring the stored choice neither writes
            // it back nor reschedules.
            check(prefs.getInt(Store.ALARM_INTERVAL, Store.DEFAULT_INTERVAL))
            setOnCheckedChangeListener { _, minutes ->
                prefs.edit().putInt(Store.ALARM_INTERVAL, minutes).apply()
                if (prefs.getBoolean(Store.ALARM_ENABLED, false)) AlarmScheduler.schedule(this@AutoWallpaperChangerActivity, minutes)
            }
        })
    }
}
