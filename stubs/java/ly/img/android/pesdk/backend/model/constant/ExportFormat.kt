// Stand-in for the editor SDK's export formats (AUTO: chosen from the source when exporting).
package ly.img.android.pesdk.backend.model.constant

enum class ExportFormat {
    AUTO, IMAGE_JPEG, IMAGE_PNG, VIDEO_MP4, VIDEO_VP8;

    /** The file name extension of an output in this format. */
    val fileExtension: String
        get() = when (this) {
            AUTO -> ""
            IMAGE_JPEG -> ".jpg"
            IMAGE_PNG -> ".png"
            VIDEO_MP4 -> ".mp4"
            VIDEO_VP8 -> ".webm"
        }
}
