package settings

import android.content.Context

/** The rate prompt's preferences: opt_out, launch_count and launch_time (ms). */
class AppPrefs(context: Context) {
    /**
     * A file of its own, so the rating keys stay apart from the settings file.
     */
    private val prefs = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE)

    fun prefs() = prefs!!
}
