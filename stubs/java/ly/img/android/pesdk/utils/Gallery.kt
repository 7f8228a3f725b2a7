// Stand-in for the editor SDK's gallery helper: a new gallery (MediaStore) entry of the given
// format, in the given folder under Pictures (Movies for video), handed to the callback (null when
// the gallery refused it).
package ly.img.android.pesdk.utils

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import ly.img.android.pesdk.backend.model.constant.ExportFormat

fun Activity.saveToGallery(format: ExportFormat, folderName: String, fileName: String, callback: (Uri?) -> Unit) {
    val (mime, extension) = when (format) {
        ExportFormat.IMAGE_PNG -> "image/png" to ".png"
        ExportFormat.VIDEO_MP4 -> "video/mp4" to ".mp4"
        else -> "image/jpeg" to ".jpg"
    }
    val video = format == ExportFormat.VIDEO_MP4
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + extension)
        put(MediaStore.MediaColumns.MIME_TYPE, mime)
        put(MediaStore.MediaColumns.RELATIVE_PATH, (if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/" + folderName)
    }
    val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    callback(contentResolver.insert(collection, values))
}
