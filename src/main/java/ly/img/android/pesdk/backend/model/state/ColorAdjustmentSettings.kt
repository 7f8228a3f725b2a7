package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Holds twelve tonal adjustments. Each delegate lists its own event plus
 * ColorAdjustmentSettings.PREVIEW_DIRTY, so every property is tied to the preview event as well.
 */
open class ColorAdjustmentSettings : ImglySettings {

    /**
     * Sets the gamma value of the current adjustment settings.
     * @see setBlacks
     * @see setWhites
     */
    var gamma: Float by this@ColorAdjustmentSettings.ValueDelegate(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.GAMMA", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the blacks value of the current adjustment settings.
     * @see setGamma
     * @see setWhites
     */
    var blacks: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.BLACKS", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the whites value of the current adjustment settings.
     * @see setGamma
     * @see setBlacks
     */
    var whites: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.WHITES", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the shadow value of the current adjustment settings.
     */
    var shadow: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.SHADOW", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the clarity value of the current adjustment settings.
     */
    var clarity: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.CLARITY", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the exposure value of the current adjustment settings. Default 0f.
     */
    var exposure: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.EXPOSURE", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the contrast value of the current adjustment settings. Default 0f.
     */
    var contrast: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.CONTRAST", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the highlight value of the current adjustment settings.
     */
    var highlight: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.HIGHLIGHT", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the sharpness value of the current adjustment settings.
     */
    var sharpness: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.SHARPNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the saturation value of the current adjustment settings.
     */
    var saturation: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.SATURATION", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the brightness value of the current adjustment settings.
     */
    var brightness: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.BRIGHTNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Sets the temperature value of the current adjustment settings.
     */
    var temperature: Float by this@ColorAdjustmentSettings.ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ColorAdjustmentSettings.TEMPERATURE", "ColorAdjustmentSettings.PREVIEW_DIRTY"), null, null, null, null, null)

    /**
     * Editing depends on whether the ADJUSTMENTS tool is enabled. Making this final keeps
     * subclasses from changing the rule that onReset relies on.
     */
    final override fun isEditingAllowed() = isToolEnabled(ToolType.ADJUSTMENTS)

    override fun clone(): Any = super.clone()

    /**
     * super.onReset runs first. The adjustments are cleared only when editing is allowed, so
     * otherwise the current values survive a reset.
     */
    override fun onReset() {
        super.onReset()
        if (isEditingAllowed()) resetAdjustments()
    }

    /** Whether any adjustment differs from its default (resetAdjustments). */
    fun hasAdjustments() = gamma != 1f || blacks != 0f || whites != 0f || shadow != 0f || clarity != 0f ||
        exposure != 0f || contrast != 0f || highlight != 0f || sharpness != 0f || saturation != 0f ||
        brightness != 0f || temperature != 0f

    /**
     * Reset mode, this will change all adjustments to the most default value.
     */
    fun resetAdjustments() {
        // These values must match the delegate defaults, and any new property needs its own line
        // here. Gamma goes back to 1 rather than 0 because an exponent of 1 leaves values
        // unchanged.
        gamma = 1f
        blacks = 0f
        whites = 0f
        shadow = 0f
        clarity = 0f
        exposure = 0f
        contrast = 0f
        highlight = 0f
        sharpness = 0f
        saturation = 0f
        brightness = 0f
        temperature = 0f
    }

    constructor() : super()

    /**
     * CREATOR uses this constructor. The companion object is allowed to call it even though it is
     * protected.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorAdjustmentSettings> {
            override fun createFromParcel(source: Parcel) = ColorAdjustmentSettings(source)
            override fun newArray(size: Int): Array<ColorAdjustmentSettings?> = arrayOfNulls(size)
        }
    }
}
