// Stand-in for the editor SDK's save settings base, here its output-name formatter and output mode.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** When saving renders an output; by default only when a setting changes it. */
    var outputMode: OutputMode = OutputMode.EXPORT_IF_NECESSARY

    companion object {
        /** The file name for an output (as given; the saver adds the extension of the format). */
        @JvmStatic
        fun outputNameFormatter(name: String): String = name
    }
}
