// Stand-in for the editor SDK's photo export settings: JPEG quality and the photo format.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat

open class PhotoEditorSaveSettings @JvmOverloads constructor(parcel: Parcel? = null) : SaveSettings(parcel) {
    var jpegQuality = 80

    var imageExportFormat = ImageExportFormat.AUTO
        set(value) {
            field = value
            setExportFormat(value.exportFormat)
        }
}
