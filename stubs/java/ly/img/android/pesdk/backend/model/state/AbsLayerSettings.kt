// Stand-in for the editor SDK's base of a layer's settings (a sticker, a text, an overlay over the
// image): the layer it creates for the editor's stage, its scale (1 unless a layer says otherwise),
// title, icon, blending and opacity, and the state handler of the editor it is bound to.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbsLayerSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    open val scale: Float
        get() = 1f

    /** The state handler of the editor these settings joined. */
    lateinit var settingsHandler: StateHandler
        private set

    override fun onBind(stateHandler: StateHandler) {
        super.onBind(stateHandler)
        settingsHandler = stateHandler
    }

    abstract fun createLayer(): Any

    /** The layer of these settings on the editor's stage, made once and registered for its events. */
    val layer: BaseLayer by lazy { (createLayer() as BaseLayer).also { settingsHandler.register(it) } }

    protected open fun isOverlayLayer(): Boolean = false

    open fun getTitleResId(): Int? = null

    open fun getIconName(): String? = null

    open fun isBlendable() = false

    open fun getDefaultOpacity() = 1f

    /** Whether a touch on the stage can select the layer. */
    var isSelectable = true
}
