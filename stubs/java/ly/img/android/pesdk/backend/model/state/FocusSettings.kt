// Stand-in for the editor SDK's Focus settings, whose tool is not in this copy: the focus blur's
// type, its centre (relative to the image), angle, inner and outer radius (relative to the image's
// shorter side) and blur strength, as the focus render step and the focus layer read them.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class FocusSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    enum class FocusType { NO_FOCUS, RADIAL, MIRRORED, LINEAR, GAUSSIAN }

    private var type by ValueDelegate(FocusType.NO_FOCUS, FocusType::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.MODE"), null, null, null, null, null)
    private var x by ValueDelegate(0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.POSITION"), null, null, null, null, null)
    private var y by ValueDelegate(0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.POSITION"), null, null, null, null, null)
    private var angle by ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.POSITION"), null, null, null, null, null)
    private var innerRadius by ValueDelegate(0.1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.POSITION"), null, null, null, null, null)
    private var outerRadius by ValueDelegate(0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.POSITION"), null, null, null, null, null)
    private var intensity by ValueDelegate(0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.INTENSITY"), null, null, null, null, null)

    fun getFocusType(): FocusType = type

    fun setFocusMode(type: FocusType) {
        this.type = type
    }

    fun getFocusX(): Float = x

    fun getFocusY(): Float = y

    fun getFocusAngle(): Float = angle

    fun getFocusInnerRadius(): Float = innerRadius

    fun getFocusOuterRadius(): Float = outerRadius

    /** The blur strength, 0 to 1. */
    fun getFocusRadius(): Float = intensity

    fun setFocusRadius(intensity: Float) {
        this.intensity = intensity
    }

    fun setFocus(x: Float, y: Float, angle: Float, innerRadius: Float, outerRadius: Float) {
        this.x = x
        this.y = y
        this.angle = angle
        this.innerRadius = innerRadius
        this.outerRadius = outerRadius
    }
}
