package reporting

import android.util.Log

/** The app's log: an error (with the trace of a trailing Throwable) or a debug line. */
object AppLog {
    @JvmStatic
    fun error(vararg args: Any?) = Log.e("wallpaper", args.joinToString(" "), args.lastOrNull() as? Throwable)

    @JvmStatic
    fun debug(vararg args: Any?) = Log.d("wallpaper", args.joinToString(" "))
}
