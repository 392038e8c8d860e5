package androidx.fragment.app

import android.util.Log

/**
 * The app's log calls: f logs an error (with the trace of a trailing Throwable), c a debug line.
 */
object n_2 {
    private const val TAG = "wallpaper"

    @JvmStatic
    fun f(vararg args: Any?) {
        Log.e(TAG, args.joinToString(" "), args.lastOrNull() as? Throwable)
    }

    @JvmStatic
    fun c(vararg args: Any?) {
        Log.d(TAG, args.joinToString(" "))
    }
}
