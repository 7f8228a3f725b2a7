/*
 * Holds the state of one overlay layer: which overlay asset is shown, its blend mode and its
 * intensity. Each of the three values is backed by a ValueDelegate given a default, a type, a
 * primitive revert strategy and an event-name string. Intensity is stored privately and exposed
 * through a clamping property. createLayer builds an OverlayLayer from these settings, and reset
 * restores the defaults only when the overlay tool is present.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils

open class OverlaySettings @JvmOverloads constructor(parcel: Parcel? = null) : AbsLayerSettings(parcel) {

    var overlayAsset: OverlayAsset by ValueDelegate(
        OverlayAsset.NONE, OverlayAsset::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("OverlaySettings.BACKDROP"), null, null, null, null, null
    )
    var blendMode: BlendMode by ValueDelegate(
        BlendMode.NORMAL, BlendMode::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("OverlaySettings.BLEND_MODE"), null, null, null, null, null
    )
    /**
     * Private, so outside writes go through the intensity setter; for example, 1.4 is stored as
     * 1.0 and -0.2 as 0.0.
     */
    private var overlayIntensity: Float by ValueDelegate(
        0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("OverlaySettings.INTENSITY"), null, null, null, null, null
    )

    // Public intensity; values are clamped to the range 0..1 when set.
    var intensity: Float
        get() = overlayIntensity
        set(newValue) {
            overlayIntensity = MathUtils.clamp(newValue, 0f, 1f)
        }

    override fun createLayer(): OverlayLayer {
        return OverlayLayer(settingsHandler, this)
    }

    protected final override fun isOverlayLayer(): Boolean {
        return containsTool(ToolType.OVERLAY)
    }

    override fun reset() {
        super.reset()
        // Runs after the base reset; without the overlay tool, the asset, blend mode and intensity
        // keep their current values.
        if (isOverlayLayer()) {
            // This resets to the declared default of 0.5.
            intensity = 0.5f
            blendMode = BlendMode.NORMAL
            overlayAsset = OverlayAsset.NONE
        }
    }

    /**
     * Makes clone public and returns whatever the superclass clone produces.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override fun getTitleResId(): Int? = EditorShowState.OVERLAY_LAYER

    override fun getIconName(): String? = null

    override fun isBlendable() = true

    override fun getDefaultOpacity() = 1f

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OverlaySettings> {
            // Restores settings through the parcel constructor, which hands the parcel to
            // AbsLayerSettings.
            override fun createFromParcel(source: Parcel) = OverlaySettings(source)
            override fun newArray(size: Int) = arrayOfNulls<OverlaySettings>(size)
        }
    }
}
