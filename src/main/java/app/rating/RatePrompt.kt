package app.rating

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import settings.AppPrefs

/** Asks for a rating once the app was launched often enough over enough days, unless opted out. */
class RatePrompt(@JvmField val context: Context) {
    @JvmField
    val prefs = AppPrefs(context)

    /** Counts this launch and shows the dialog when it is due. */
    fun launch() {
        val p = prefs.prefs()
        val count = p.getInt("launch_count", 0) + 1
        val now = System.currentTimeMillis()
        // A stored 0 means there was no first launch yet, so this launch's time becomes the start.
        // It stays until something resets it.
        val since = p.getLong("launch_time", 0L).takeIf { it != 0L } ?: now
        p.edit().putInt("launch_count", count).putLong("launch_time", since).apply()
        // The prompt is due from the fifth launch once 3 days (259,200,000 ms) have passed since
        // the start. The count is stored first, so launches still count when opted out.
        if (p.getBoolean("opt_out", false) || count < LAUNCHES || now - since < DAYS * 86_400_000L) return
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.rate_prompt)
            .setPositiveButton(R.string.rate, RateClickListener(this, 2))
            .setNeutralButton(R.string.later, RateClickListener(this, 1))
            .setNegativeButton(R.string.never, RateClickListener(this, 0))
            .show()
    }

    companion object {
        /**
         * Both thresholds must be met.
         */
        const val LAUNCHES = 5
        const val DAYS = 3
    }
}
