// Stand-in for the editor SDK's base of a layer's settings (a sticker, a text, an overlay over the
// image): here the layer's scale, 1 unless a layer says otherwise.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

abstract class AbsLayerSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    open val scale: Float
        get() = 1f
}
