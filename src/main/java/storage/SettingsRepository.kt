package storage

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface SettingsRepository {
    fun alarmEnabled(): Flow<Boolean>
    fun alarmInterval(): Flow<Int>
}

typealias PreferenceStore = SettingsRepositoryImpl

/** The app's one settings store: the theme, the auto wallpaper changer's on/off and its interval. */
class SettingsRepositoryImpl(context: Context) : SettingsRepository {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun prefs(): SharedPreferences = prefs

    override fun alarmEnabled() = flow { emit(prefs.getBoolean(ALARM_ENABLED, false)) }

    /** Minutes between two changes. */
    override fun alarmInterval() = flow { emit(prefs.getInt(ALARM_INTERVAL, DEFAULT_INTERVAL)) }

    companion object {
        const val ALARM_ENABLED = "alarm_enabled"
        const val ALARM_INTERVAL = "alarm_interval"
        const val DEFAULT_INTERVAL = 60
    }
}
