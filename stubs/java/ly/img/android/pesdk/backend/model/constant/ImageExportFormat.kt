// Stand-in for the editor SDK's photo export formats, each naming its general export format.
package ly.img.android.pesdk.backend.model.constant

enum class ImageExportFormat(val exportFormat: ExportFormat) {
    AUTO(ExportFormat.AUTO), JPEG(ExportFormat.IMAGE_JPEG), PNG(ExportFormat.IMAGE_PNG)
}
