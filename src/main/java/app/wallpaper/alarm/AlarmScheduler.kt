/*
 * Registers and removes the auto wallpaper alarm. Both schedule and cancel build the same
 * PendingIntent: the same request code and the same explicit intent and action. Because of that, a
 * new schedule replaces any alarm already registered, and cancel finds that same one.
 */
package app.wallpaper.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver

/** The auto wallpaper alarm: a repeating broadcast to AlarmReceiver. */
object AlarmScheduler {
    private fun operation(context: Context, flags: Int) = PendingIntent.getBroadcast(
        context, 10000, Intent(context, AlarmReceiver::class.java).setAction("com.example.app.wallpaper.spring3.ALARM"),
        PendingIntent.FLAG_IMMUTABLE or flags
    )

    private fun alarms(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** Every [interval] minutes from now on; replaces a registered one. */
    fun schedule(context: Context, interval: Int) {
        // The Long literal keeps the product out of Int overflow; 15 minutes gives 900_000 ms,
        // which is both the first delay and the repeat period.
        val millis = interval * 60_000L
        alarms(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, millis, operation(context, 0))
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancel does nothing
     * and returns null when no alarm was registered.
     */
    fun cancel(context: Context) = operation(context, PendingIntent.FLAG_NO_CREATE)?.let {
        alarms(context).cancel(it)
        it.cancel()
    }
}
