/*
 * Sets an image as wallpaper. It decodes the image from a Uri, centre-crops and scales it to
 * exactly the screen size when both sizes are positive, and sets it with allowBackup true on the
 * screens given by the WallpaperManager flags.
 */
package setter

import android.app.WallpaperManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.net.Uri

object WallpaperSetter {
    /** Centre-crops and scales the image to the screen (unless a size is 0); [setWhere] takes WallpaperManager's flags. */
    fun setWallpaper(context: Context, imageUri: Uri, offset: RectF, screenWidth: Int, screenHeight: Int, setWhere: Int) {
        // decodeStream returns null for data it cannot decode; openInputStream throws when the
        // file is missing.
        var bitmap = context.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
        if (screenWidth > 0 && screenHeight > 0) bitmap = ThumbnailUtils.extractThumbnail(bitmap, screenWidth, screenHeight)
        // roundOut floors left and top and ceils right and bottom: (0.4, 0.6, 10.2, 20.5) becomes
        // (0, 0, 11, 21). An empty offset gives null, so the whole bitmap is used.
        val cropHint = if (offset.isEmpty) null else Rect().also { offset.roundOut(it) }
        WallpaperManager.getInstance(context).setBitmap(bitmap, cropHint, true, setWhere)
    }
}
