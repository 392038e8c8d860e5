package setter

import android.app.WallpaperManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.net.Uri

object WallpaperSetter {
    /**
     * Sets the image at [imageUri], centre-cropped and scaled to the screen (as it is when a size
     * is 0), on [setWhere] (WallpaperManager flags); a non-empty [offset] is the visible crop hint.
     */
    fun setWallpaper(context: Context, imageUri: Uri, offset: RectF, screenWidth: Int, screenHeight: Int, setWhere: Int) {
        val image = context.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
        val bitmap = if (screenWidth == 0 || screenHeight == 0) image
        else ThumbnailUtils.extractThumbnail(image, screenWidth, screenHeight)
        val hint = if (offset.isEmpty) null else Rect().also { offset.roundOut(it) }
        WallpaperManager.getInstance(context).setBitmap(bitmap, hint, true, setWhere)
    }
}
