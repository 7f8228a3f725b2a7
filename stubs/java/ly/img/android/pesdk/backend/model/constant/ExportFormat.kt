// Stand-in for the editor SDK's export formats (AUTO: chosen from the source when exporting).
package ly.img.android.pesdk.backend.model.constant

enum class ExportFormat { AUTO, IMAGE_JPEG, IMAGE_PNG, VIDEO_MP4, VIDEO_VP8 }
