// Stand-in for the editor SDK's layer list (stickers, texts and other layers over the image); here
// a settings model the panels' history names, whose dump holds the layers (undo restores them), and
// the layer selected by the user.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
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

    private val lock = java.util.concurrent.locks.ReentrantLock()

    /** The layers over the image, bottom first. */
    val layerSettingsList: MutableList<AbsLayerSettings> by ValueDelegate<MutableList<AbsLayerSettings>>(
        java.util.concurrent.CopyOnWriteArrayList(), java.util.concurrent.CopyOnWriteArrayList::class.java,
        RevertStrategy.SETTINGS_LIST_REVERT, false, arrayOf(), null, null, null, null, null
    )

    /** The layer list as the renderer reads it. */
    val layerList = LayerList()

    fun addLayer(layer: AbsLayerSettings) {
        layerSettingsList.add(layer)
        dispatchEvent("LayerListSettings.LAYER_LIST")
    }

    val selectedSettings: AbsLayerSettings? get() = selected

    /** The selected layer's settings changed in a way its panel keeps (e.g. a text design applied). */
    fun updateLayer(layer: AbsLayerSettings) = dispatchEvent("LayerListSettings.LAYER_LIST")

    /** Editing [layer] is done: it is no longer selected. */
    fun commitLayer(layer: AbsLayerSettings) {
        if (selected == layer) setSelectedLayer(null)
    }

    /** Nothing in this copy locks a layer. */
    fun isLayerLocked(layer: AbsLayerSettings?) = false

    fun acquireLock() = lock.lock()

    fun releaseLock() = lock.unlock()

    inner class LayerList {
        /** The demo watermark is part of the list unless the licence is white-label. */
        fun hasWatermark() = !hasLicense(ly.img.android.ToolType.WHITE_LABEL)
    }
}
