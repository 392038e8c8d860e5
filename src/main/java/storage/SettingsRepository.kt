/*
 * Wraps the "settings" SharedPreferences. PreferenceStore is only another name for the same class.
 * prefs() gives callers the raw store for direct reads and edits. The two flows are cold: each
 * collection reads the current value once and emits it, and neither follows later changes.
 */
package storage

import android.content.Context
import kotlinx.coroutines.flow.flow

interface SettingsRepository

typealias PreferenceStore = SettingsRepositoryImpl

/** The app's one settings store: theme, the auto wallpaper changer's on/off and interval (minutes). */
class SettingsRepositoryImpl(context: Context) : SettingsRepository {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun prefs() = prefs!!

    fun alarmEnabled() = flow { emit(prefs.getBoolean(ALARM_ENABLED, false)) }

    fun alarmInterval() = flow { emit(prefs.getInt(ALARM_INTERVAL, DEFAULT_INTERVAL)) }

    companion object {
        const val ALARM_ENABLED = "alarm_enabled"
        const val ALARM_INTERVAL = "alarm_interval"
        /**
         * Minutes used when no interval has been stored.
         */
        const val DEFAULT_INTERVAL = 60
    }
}
