/*
 * Makes sure the wallpaper alarm is scheduled when the setting is on. It first checks whether a
 * matching broadcast PendingIntent exists, then reads the enabled flag and interval from settings,
 * and schedules only when the alarm is enabled and none was found. Any exception is logged and
 * swallowed, so the caller never sees a failure.
 */
package app.wallpaper.alarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import kotlinx.coroutines.flow.first
import reporting.AppLog
import storage.SettingsRepository
import storage.SettingsRepositoryImpl

/**
 * Coroutine for alarm synchronization: schedules the alarm when it is
 * enabled and no alarm is registered yet.
 */
suspend fun alarmSyncCoroutine(
    context: Context, 
    settings: SettingsRepository
) {
    try {
        val alarmExists = try {
            val intent = Intent(context, AlarmReceiver::class.java).apply { 
                action = "com.example.app.wallpaper.spring3.ALARM"
            }
            // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so non-null means
            // one with this request code and action already exists. A failed lookup counts as no
            // alarm.
            PendingIntent.getBroadcast(
                context, 
                10000, 
                intent, 
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
            ) != null
        } catch (e: Exception) {
            AppLog.error()
            false
        }

        // The cast throws for any other repository type. The outer catch then logs it and nothing
        // is scheduled.
        settings as SettingsRepositoryImpl
        // Each first() suspends until its flow emits once, and the interval is converted with
        // toInt.
        val (enabled, interval) = settings.alarmEnabled().first() to settings.alarmInterval().first().toInt()
        
        AppLog.debug()
        
        if (enabled && !alarmExists) {
            AlarmScheduler.schedule(context, interval)
        }
    } catch (e: Exception) {
        AppLog.error()
    }
}
