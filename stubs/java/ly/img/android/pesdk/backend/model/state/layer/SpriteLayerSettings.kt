// Stand-in for the editor SDK's base of the sprite layers' settings (a sticker or a text over the
// image): where the sprite stands (position as parts of the image, rotation, whether it has been
// placed), its ink (solid) and tint (colorize) colours, and the lock its layer reads it under.
// Editing it takes the sprite's licence feature (hasStickerFeature), as the other settings do.
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.os.Parcel
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class SpriteLayerSettings(parcel: Parcel?) : AbsLayerSettings(parcel) {
    private var posXValue: Double by ValueDelegate(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var posYValue: Double by ValueDelegate(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var rotationValue: Float by ValueDelegate(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var placedValue: Boolean by ValueDelegate(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var inkColorValue: Int by ValueDelegate(
        Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    private var tintColorValue: Int by ValueDelegate(
        Color.TRANSPARENT, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /** The lock the sprite's layer reads these settings under. */
    val updateLock = ReentrantLock()

    /** The state handler of the editor these settings joined; none outside an editor. */
    val stateHandler: StateHandler? get() = settingsList as? StateHandler

    abstract val isSpriteSticker: Boolean

    abstract val isAnimated: Boolean

    abstract val variantLimit: Int?

    abstract fun hasStickerFeature(): Boolean

    final override fun isEditingAllowed() = hasStickerFeature()

    abstract fun prefixEvent(event: String): String

    abstract fun getToolId(): String

    abstract fun getDefaultAspect(): Float

    fun setPosX(x: Double) {
        posXValue = x
    }

    fun setPosY(y: Double) {
        posYValue = y
    }

    fun setRotation(angle: Float) {
        rotationValue = angle
    }

    fun setPlacementFlag(placed: Boolean) {
        placedValue = placed
    }

    /** The solid colour the sprite is drawn in; transparent: its own colours. */
    fun getInkColor() = inkColorValue

    fun setInkColor(color: Int) {
        inkColorValue = color
        dispatchEvent(prefixEvent("SpriteLayer.SOLID_COLOR"))
    }

    /** The colour the sprite is tinted with; transparent: none. */
    fun getTintColor() = tintColorValue

    fun setTintColor(color: Int) {
        tintColorValue = color
        dispatchEvent(prefixEvent("SpriteLayer.COLORIZE_COLOR"))
    }

    val solidColorAlpha: Int get() = Color.alpha(inkColorValue)

    val colorizeAlpha: Int get() = Color.alpha(tintColorValue)

    /** An update that its layer must not read half-done begins (no renderer reads here). */
    fun startUpdate() {}

    fun finishUpdate() {}

    /** The image with this sprite is rendered again. */
    fun invalidate() {
        stateHandler?.get(EditorShowState::class.java)?.notifyPreviewDirty()
    }
}
