/*
 * Maps a wallpaper row to a file Uri for its fileName inside the app's internal files directory,
 * without checking that the file exists.
 */
package mapper

import android.content.Context
import android.net.Uri
import java.io.File
import repository.AutoWallpaper

fun AutoWallpaper.imageUri(context: Context): Uri = Uri.fromFile(File(context.filesDir, fileName))
