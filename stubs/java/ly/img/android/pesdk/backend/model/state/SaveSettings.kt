// Stand-in for the editor SDK's save settings base: export mode and format, the output target (a
// temporary file, a user's Uri, or a folder and name), and the output-name formatter.
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    var outputMode = OutputMode.EXPORT_IF_NECESSARY

    private var format = ExportFormat.AUTO
    val exportFormat: ExportFormat
        get() = format

    fun setExportFormat(format: ExportFormat) {
        this.format = format
    }

    var outputUri: Uri? = null
        private set
    var outputFolder: String? = null
        private set
    var outputName: String? = null
        private set

    /** Where the export goes: a user's Uri, a gallery folder and name, or else a temporary file. */
    val outputTypeValue: OutputType
        get() = when {
            outputUri != null -> OutputType.USER_URI
            outputFolder != null || outputName != null -> OutputType.GALLERY_URI
            else -> OutputType.TEMP
        }

    /** No target: the export goes to a temporary file. */
    fun useTempOutput() = setOutput(null, null, null)

    fun useUserOutputUri(uri: Uri) = setOutput(uri, null, null)

    fun setOutputFolderAndName(folder: String, name: String) = setOutput(null, folder, name)

    private fun setOutput(uri: Uri?, folder: String?, name: String?) {
        outputUri = uri
        outputFolder = folder
        outputName = name
    }

    companion object {
        /** The file name for an output (as given; the saver adds the extension of the format). */
        @JvmStatic
        fun outputNameFormatter(name: String): String = name

        @JvmStatic
        fun defaultOutputNameReplacer(): (String) -> String = ::outputNameFormatter
    }
}
