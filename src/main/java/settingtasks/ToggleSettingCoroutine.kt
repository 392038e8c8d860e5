/*
 * Runs as a suspend function on a CoroutineScope. It writes alarm_enabled into the view model's
 * store, then either runs the alarm sync with that store or cancels the alarm through the
 * application context. The completion argument is accepted but not kept.
 */
package settingtasks

import app.settings.ui.SettingsViewModel
import app.wallpaper.alarm.AlarmScheduler
import app.wallpaper.alarm.alarmSyncCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import storage.SettingsRepositoryImpl

/** Stores the auto wallpaper changer's on/off: on registers the alarm at once, off cancels it. */
class ToggleSettingCoroutine(
    private val vm: SettingsViewModel,
    private val value: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // apply updates the in-memory value at once and writes to disk later, so the calls that
        // follow read the new flag.
        vm.preferences.prefs().edit().putBoolean(SettingsRepositoryImpl.ALARM_ENABLED, value).apply()
        if (value) alarmSyncCoroutine(vm.getApplication(), vm.preferences) else AlarmScheduler.cancel(vm.getApplication())
    }
}
