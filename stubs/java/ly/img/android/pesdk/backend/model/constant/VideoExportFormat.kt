// Stand-in for the editor SDK's video export formats, each naming its general export format.
package ly.img.android.pesdk.backend.model.constant

enum class VideoExportFormat(val exportFormat: ExportFormat) {
    MP4(ExportFormat.VIDEO_MP4), VP8(ExportFormat.VIDEO_VP8)
}

typealias ExportFormat2 = VideoExportFormat
