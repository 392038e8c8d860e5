package com.bumptech.glide.load.data

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver

/** Registers and cancels the auto wallpaper alarm: a repeating broadcast to AlarmReceiver. */
object l_2 {
    private fun operation(context: Context, flags: Int): PendingIntent? = PendingIntent.getBroadcast(
        context, 10000,
        Intent(context, AlarmReceiver::class.java).setAction("com.example.app.wallpaper.spring3.ALARM"),
        PendingIntent.FLAG_IMMUTABLE or flags
    )

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** Every [interval] minutes, the first one an interval from now; replaces a registered one. */
    @JvmStatic
    fun y(context: Context, interval: Int) {
        val millis = interval * 60_000L
        alarmManager(context).setRepeating(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, millis, operation(context, 0)!!
        )
    }

    fun cancel(context: Context) {
        operation(context, PendingIntent.FLAG_NO_CREATE)?.let {
            alarmManager(context).cancel(it)
            it.cancel()
        }
    }
}
