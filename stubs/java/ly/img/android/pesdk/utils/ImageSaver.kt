// Stand-in for the editor SDK's gallery saver: a new entry in the device's media store (in a folder
// of Pictures or Movies) for an export to write to, and the media scan of a written file.
package ly.img.android.pesdk.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.constant.ExportFormat

object ImageSaver {
    /** Hands [callback] the Uri of a new gallery entry named [name] in [folder], or null if none could be made. */
    @JvmStatic
    fun save(context: Context, format: ExportFormat, folder: String, name: String, callback: (Uri?) -> Unit) {
        val video = format == ExportFormat.VIDEO_MP4 || format == ExportFormat.VIDEO_VP8
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name + format.fileExtension)
            put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(format.fileExtension.drop(1)))
            put(MediaStore.MediaColumns.RELATIVE_PATH, (if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/" + folder)
        }
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        callback(try {
            context.contentResolver.insert(collection, values)
        } catch (e: Exception) {
            null
        })
    }

    /** Tells the media scanner of a written file. */
    @JvmStatic
    fun scanUri(uri: Uri) {
        if (uri.scheme == "file") MediaScannerConnection.scanFile(AppContext.get(), arrayOf(uri.path), null, null)
    }
}
