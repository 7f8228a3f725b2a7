// Stand-in for the editor SDK's layer list (stickers, texts and other layers over the image); here
// a settings model the panels' history names, and the layer selected by the user.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LayerListSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var selected: AbsLayerSettings? = null
}
