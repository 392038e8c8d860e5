package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.wallpaper.alarm.alarmSyncCoroutine
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver_GeneratedInjector
import dagger.hilt.android.EntryPointAccessors
import repository.DataRepository

/** Injects AlarmReceiver's fields through the entry point that Hilt generates for it. */
abstract class BaseReceiver : BroadcastReceiver() {
    /**
     * Only AlarmReceiver can extend this, since the cast throws for any other subclass. Its fields
     * are set only once this has run.
     */
    override fun onReceive(context: Context, intent: Intent) {
        EntryPointAccessors.fromApplication(context, AlarmReceiver_GeneratedInjector::class.java)
            .injectAlarmReceiver(this as AlarmReceiver)
    }
}

/** After a reboot or an update no alarm is left: registers it again when the changer is on. */
suspend fun bootRestore(context: Context, repository: DataRepository) = alarmSyncCoroutine(context, repository.settings)
