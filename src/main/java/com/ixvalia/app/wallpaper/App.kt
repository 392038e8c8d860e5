/*
 * At process start, applies the stored theme before any activity is created. With no stored theme
 * it uses -1, which is MODE_NIGHT_FOLLOW_SYSTEM. It then runs the alarm sync on an IO thread in
 * GlobalScope, so onCreate does not wait for it.
 */
package com.ixvalia.app.wallpaper

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.wallpaper.alarm.alarmSyncCoroutine
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import storage.SettingsRepositoryImpl

@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        val settings = SettingsRepositoryImpl(this)
        AppCompatDelegate.setDefaultNightMode(settings.prefs().getInt("theme", -1))
        GlobalScope.launch(Dispatchers.IO) { alarmSyncCoroutine(this@App, settings) }
    }
}
