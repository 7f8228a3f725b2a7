// Stand-in for the editor SDK's media type of a picked file: image or video, from the type the
// content resolver names or, for a file, its name's extension.
package ly.img.android

import android.net.Uri
import android.webkit.MimeTypeMap

enum class MediaType {
    IMAGE, VIDEO;

    companion object {
        /** The type of [uri]; null when it is neither an image nor a video, or unknown. */
        @JvmStatic
        fun detectTypeSafe(uri: Uri?): MediaType? {
            uri ?: return null
            val mime = runCatching { AppContext.getAppContext().contentResolver.getType(uri) }.getOrNull()
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            return when {
                mime == null -> null
                mime.startsWith("image/") -> IMAGE
                mime.startsWith("video/") -> VIDEO
                else -> null
            }
        }
    }
}
