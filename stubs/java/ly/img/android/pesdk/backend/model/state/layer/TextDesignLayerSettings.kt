// Stand-in for the editor SDK's settings of a text-design layer (the text-design engine is not
// rebuilt): the chosen design, its toggle and the time it was chosen.
package ly.img.android.pesdk.backend.model.state.layer

import designs.TextDesignAsset
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings

class TextDesignLayerSettings(textDesign: TextDesignAsset) : AbsLayerSettings() {
    var textDesign: TextDesignAsset = textDesign
        set(value) {
            field = value
            dispatchEvent("TextDesignLayerSettings.CONFIG")
        }

    var isToggled = false

    var timestamp = 0L

    /** The text-design renderer is not rebuilt: the layer draws nothing. */
    override fun createLayer(): Any = object : BaseLayer(settingsHandler) {}
}
