package androidx.fragment.app

import android.util.Log

/** The app's log: f logs an error (with the trace of a trailing Throwable), c a debug line. */
object n_2 {
    @JvmStatic
    fun f(vararg args: Any?) = Log.e("wallpaper", args.joinToString(" "), args.lastOrNull() as? Throwable)

    @JvmStatic
    fun c(vararg args: Any?) = Log.d("wallpaper", args.joinToString(" "))
}
