// Stand-in for the editor SDK's media type of a picked file: image or video, from the type the
// content resolver names or, for a file, its name's extension; failing both, from its first bytes.
package ly.img.android

import android.net.Uri
import android.webkit.MimeTypeMap

enum class MediaType {
    IMAGE, VIDEO;

    companion object {
        private val imageBrands = setOf("heic", "heix", "mif1", "msf1", "avif")

        /** The type of [uri]; null when it is neither an image nor a video, or can't be read. */
        @JvmStatic
        fun detectTypeSafe(uri: Uri?): MediaType? {
            uri ?: return null
            val mime = runCatching { AppContext.getAppContext().contentResolver.getType(uri) }.getOrNull()
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            return when {
                mime == null -> sniff(uri)
                mime.startsWith("image/") -> IMAGE
                mime.startsWith("video/") -> VIDEO
                else -> null
            }
        }

        private fun sniff(uri: Uri): MediaType? {
            val head = ByteArray(12)
            val read = runCatching { AppContext.getAppContext().contentResolver.openInputStream(uri)?.use { it.read(head) } }.getOrNull() ?: return null
            if (read < 12) return null
            val text = String(head, Charsets.ISO_8859_1)
            return when {
                text.substring(4, 8) == "ftyp" -> if (text.substring(8, 12) in imageBrands) IMAGE else VIDEO
                text.startsWith("\u001a\u0045\u00df\u00a3") -> VIDEO
                text.startsWith("RIFF") && text.substring(8, 12) == "AVI " -> VIDEO
                text.startsWith("RIFF") && text.substring(8, 12) == "WEBP" -> IMAGE
                text.startsWith("\u00ff\u00d8") || text.startsWith("\u0089PNG") || text.startsWith("GIF8") -> IMAGE
                else -> null
            }
        }
    }
}
