// Stand-in for the editor SDK's settings of a text layer (the text renderer is not rebuilt): the
// text's foreground and background colours, which the text colour panels set.
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings

class TextLayerSettings : AbsLayerSettings() {
    class TextColors {
        var foregroundColor: Int = Color.WHITE
        var backgroundColor: Int = Color.TRANSPARENT
    }

    val textColors = TextColors()

    /** Tells the editor that the text's look changed. */
    fun notifyColorsChanged() = dispatchEvent("TextLayerSettings.CONFIG")

    /** The text renderer is not rebuilt: the layer draws nothing. */
    override fun createLayer(): Any = object : BaseLayer(settingsHandler) {}
}
