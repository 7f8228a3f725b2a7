// Stand-in for the editor SDK's media type detection: the kind of a file, read from its first bytes.
package ly.img.android

import android.net.Uri

enum class MediaType {
    IMAGE, VIDEO, UNKNOWN;

    companion object {
        private val imageBrands = setOf("heic", "heix", "mif1", "msf1", "avif")

        /** The kind of media at [uri]; one that can't be read is UNKNOWN. */
        @JvmStatic
        fun detectTypeSafe(uri: Uri?): MediaType {
            val head = ByteArray(12)
            val read = try {
                uri?.let { AppContext.get().contentResolver.openInputStream(it)?.use { input -> input.read(head) } } ?: return UNKNOWN
            } catch (e: Exception) {
                return UNKNOWN
            }
            if (read < 12) return UNKNOWN
            val text = String(head, Charsets.ISO_8859_1)
            return when {
                text.substring(4, 8) == "ftyp" -> if (text.substring(8, 12) in imageBrands) IMAGE else VIDEO
                text.startsWith("\u001a\u0045\u00df\u00a3") -> VIDEO
                text.startsWith("RIFF") && text.substring(8, 12) == "AVI " -> VIDEO
                text.startsWith("RIFF") && text.substring(8, 12) == "WEBP" -> IMAGE
                text.startsWith("\u00ff\u00d8") || text.startsWith("\u0089PNG") || text.startsWith("GIF8") -> IMAGE
                else -> UNKNOWN
            }
        }
    }
}
