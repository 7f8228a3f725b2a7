/*
 * Base for text option tool panels that act on the selected text layer. preAttach stores the
 * selected layer when it is a text layer and onDetached clears it, so subclasses can rely on it
 * only while attached. The text config and UI text state are fetched once from the state handler
 * when the panel is constructed.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

abstract class TextOptionPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    protected val textConfig: UiConfigText = stateHandler[UiConfigText::class]
    protected val uiStateText: UiStateText = stateHandler[UiStateText::class]
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    /**
     * Null outside the attach-to-detach window, or when the selected layer is not a text layer.
     */
    protected var currentTextLayerSettings: TextLayerSettings? = null
        private set

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onDetached() {
        super.onDetached()
        currentTextLayerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        currentTextLayerSettings =
            layerListSettings.selected as? TextLayerSettings
    }

    override fun getHistoryLevel(): Int {
        return -2
    }

}
