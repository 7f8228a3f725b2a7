/*
 * Base for sticker option tool panels that edit the selected image sticker layer through a color
 * picker. On attach it takes the selected layer from the layer list, keeping it only if it is an
 * image sticker layer. Subclasses use that reference until detach clears it, and the color choices
 * come from the sticker UI config.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem

abstract class StickerOptionPanel(stateHandler: StateHandler) :
    ColorOptionToolPanel(stateHandler) {
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    /**
     * Null before preAttach, after onDetached, or whenever the selected layer is not an image
     * sticker layer, because the safe cast yields null; subclasses must handle null.
     */
    protected var imageStickerLayerSettings: ImageStickerLayerSettings? = null
        private set

    private val uiConfigSticker: UiConfigSticker = stateHandler[UiConfigSticker::class]

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        imageStickerLayerSettings =
            layerListSettings.selected as? ImageStickerLayerSettings
    }

    /**
     * Undo and redo history for this panel tracks the layer list settings.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onDetached() {
        super.onDetached()
        imageStickerLayerSettings = null
    }

    override fun getHistoryLevel(): Int {
        return -2
    }

    override fun getColorList(): ArrayList<ColorOptionItem> {
        return uiConfigSticker.stickerColorList
    }

}
