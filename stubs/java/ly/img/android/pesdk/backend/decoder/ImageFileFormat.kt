// Stand-in for the editor SDK's image file formats, told from a picture's MIME type.
package ly.img.android.pesdk.backend.decoder

enum class ImageFileFormat {
    JPEG, PNG, GIF, WEBP, UNSUPPORTED;

    companion object {
        @JvmStatic
        fun fromMimeType(mimeType: String?): ImageFileFormat = when (mimeType) {
            "image/jpeg" -> JPEG
            "image/png" -> PNG
            "image/gif" -> GIF
            "image/webp" -> WEBP
            else -> UNSUPPORTED
        }
    }
}
