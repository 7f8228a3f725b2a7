// Stand-in for the editor SDK's layer list (stickers, texts and other layers over the image); here
// a settings model the panels' history names, and the layer selected by the user.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LayerListSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** The layer being edited; none at the main menu. */
    var selected: AbsLayerSettings? = null
        private set

    fun setSelectedLayer(layer: AbsLayerSettings?) {
        selected = layer
        dispatchEvent("LayerListSettings.SELECTED_LAYER")
    }

    /** Makes the list ready for an editor that starts (no layer selected). */
    fun prepare() {
        selected = null
    }
}
