package settingtasks

import android.content.Context
import app.settings.ui.SettingsViewModel
import app.wallpaper.alarm.alarmSyncCoroutine
import com.bumptech.glide.load.data.l_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import storage.SettingsRepositoryImpl

/**
 * Stores the auto wallpaper changer's new on/off value; on registers the alarm at once, off
 * cancels it.
 */
class ToggleSettingCoroutine(
    private val vm: SettingsViewModel,
    private val value: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.preferences.prefs().edit().putBoolean(SettingsRepositoryImpl.ALARM_ENABLED, value).apply()
        val context: Context = vm.getApplication()
        if (value) alarmSyncCoroutine(context, vm.preferences) else l_2.cancel(context)
    }
}
