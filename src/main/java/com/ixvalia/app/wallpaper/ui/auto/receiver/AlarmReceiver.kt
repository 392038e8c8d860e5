/*
 * A broadcast receiver that applies a random enabled auto wallpaper when its alarm action arrives,
 * and runs bootRestore after boot or a package update. Each branch calls goAsync() and runs its
 * work in a coroutine on the IO dispatcher, finishing the pending result when that coroutine
 * completes. loadWallpaper checks the repository's pass flag, fetches one wallpaper from the
 * database, measures the screen with screenSize and hands everything to WallpaperSetter, logging
 * any exception instead of throwing.
 */
package com.ixvalia.app.wallpaper.ui.auto.receiver

import repository.DataRepository
import reporting.ErrorReporter
import receiver.BaseReceiver
import receiver.bootRestore
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.view.WindowManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mapper.imageUri
import setter.WallpaperSetter

@AndroidEntryPoint
class AlarmReceiver : BaseReceiver() {

    @Inject
    lateinit var _dataRepository: DataRepository

    private suspend fun loadWallpaper(context: Context) {
        try {
            ErrorReporter.instance.debug("loadWallpaper ${Thread.currentThread()}")

            // Nothing to do unless the repository flag is set
            val isPass = _dataRepository.passFlow().first()
            // first() reads only the flow's current value, so the receiver does not keep
            // collecting; a false flag leaves the wallpaper unchanged.
            if (!isPass) {
                ErrorReporter.instance.debug("ps block")
                return
            }

            val wallpaper = _dataRepository.database().autoWallpaperDao().randomEnabledWallpaper().first()
            ErrorReporter.instance.debug("wallpaper $wallpaper")
            // A null result means no enabled wallpaper was returned, and the alarm then does
            // nothing.
            if (wallpaper == null) return

            // If the size lookup fails, this is a 0x0 Point and WallpaperSetter receives zero
            // width and height.
            val screenSize = screenSize(context = context)
            val screenWidth = screenSize.x
            val screenHeight = screenSize.y
            WallpaperSetter.setWallpaper(
                context = context,
                imageUri = wallpaper.imageUri(context = context),
                offset = RectF(),
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                setWhere = 3
            )
        } catch (e: Exception) {
            ErrorReporter.instance.debug("$e")
        }
    }

    fun screenSize(context: Context): Point {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return try {
            // On API 30 and later the bounds of the current window metrics are used; older
            // versions read the display's real size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Point(
                    manager.currentWindowMetrics.bounds.width(),
                    manager.currentWindowMetrics.bounds.height()
                )
            } else {
                Point().also { manager.defaultDisplay.getRealSize(it) }
            }
        } catch (e: Exception) {
            ErrorReporter.instance.error("screen size failed", e)
            Point()
        } catch (e: Error) {
            ErrorReporter.instance.error("$e")
            Point()
        }
    }

    /**
     * Work is launched on GlobalScope under goAsync(); its result finishes when the coroutine
     * ends, so the process is kept until then.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects _dataRepository inside super.onReceive, so this call must come before
        // either branch uses the repository.
        super.onReceive(context, intent)
        ErrorReporter.instance.debug("$intent")

        intent.action?.let {
            when (it) {
                "com.example.app.wallpaper.spring3.ALARM" -> goAsync().let { pending ->
                    GlobalScope.launch(Dispatchers.IO) {
                        // invokeOnCompletion runs on success, failure or cancellation, so
                        // pending.finish() is reached in each case.
                        loadWallpaper(context = context)
                    }.invokeOnCompletion { pending.finish() }
                }

                Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_MY_PACKAGE_REPLACED -> goAsync().let { pending ->
                    GlobalScope.launch(Dispatchers.IO) {
                        bootRestore(context, _dataRepository)
                    }.invokeOnCompletion { pending.finish() }
                }
            }
        }

    }

    companion object {
        const val NO_FLAGS: Int = 0
    }
}
