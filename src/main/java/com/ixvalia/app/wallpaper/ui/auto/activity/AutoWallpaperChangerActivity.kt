package com.ixvalia.app.wallpaper.ui.auto.activity

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.load.data.l_2
import com.ixvalia.app.wallpaper.R
import storage.PreferenceStore
import storage.SettingsRepositoryImpl.Companion.ALARM_ENABLED
import storage.SettingsRepositoryImpl.Companion.ALARM_INTERVAL
import storage.SettingsRepositoryImpl.Companion.DEFAULT_INTERVAL

/** Chooses the auto wallpaper changer's interval; while the changer is on, the alarm takes it at once. */
class AutoWallpaperChangerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceStore(this).prefs()
        setContentView(RadioGroup(this).apply {
            for (minutes in INTERVALS) {
                addView(RadioButton(context).apply { id = minutes; text = getString(R.string.interval_minutes, minutes) })
            }
            check(prefs.getInt(ALARM_INTERVAL, DEFAULT_INTERVAL))
            setOnCheckedChangeListener { _, minutes ->
                prefs.edit().putInt(ALARM_INTERVAL, minutes).apply()
                if (prefs.getBoolean(ALARM_ENABLED, false)) l_2.y(this@AutoWallpaperChangerActivity, minutes)
            }
        })
    }

    companion object {
        /** The choices, in minutes; each is its button's id. */
        val INTERVALS = intArrayOf(15, 30, 60, 360, 1440)
    }
}
