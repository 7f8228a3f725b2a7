// Stand-in for the editor SDK's Brush settings, whose tool is not in this copy: a settings
// model the main menu's history names.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class BrushSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var defaultHardness = 0.5f
    var defaultSize = 0.05f

    /** The colour a new stroke gets: white. */
    fun getBrushColor(): Int = -1
}
