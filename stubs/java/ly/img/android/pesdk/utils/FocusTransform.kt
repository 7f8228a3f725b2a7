// Stand-in for the editor SDK's focus geometry: the focus of FocusSettings (centre relative to the
// image, angle, radii relative to its shorter side) in the pixels of a stage or viewport of a
// given size, and back.
package ly.img.android.pesdk.utils

import geometry.TransformMatrix
import kotlin.math.atan2
import kotlin.math.min

class FocusTransform {
    private var width = 1f
    private var height = 1f
    private var rotation = 0f

    var centerX = 0f
        private set
    var centerY = 0f
        private set
    var angle = 0f
        private set
    var innerRadius = 0f
        private set
    var outerRadius = 0f
        private set

    private val base get() = min(width, height)

    /** The stage's size and the rotation of the image on it. */
    fun set(matrix: TransformMatrix, width: Float, height: Float) {
        this.width = width
        this.height = height
        val values = FloatArray(9).also { matrix.getValues(it) }
        rotation = Math.toDegrees(atan2(values[3].toDouble(), values[0].toDouble())).toFloat()
    }

    fun setTransformation(matrix: TransformMatrix, width: Int, height: Int) = set(matrix, width.toFloat(), height.toFloat())

    fun applyCenterSettings(x: Float, y: Float, angle: Float, innerRadius: Float, outerRadius: Float) {
        centerX = x * width
        centerY = y * height
        this.angle = angle + rotation
        this.innerRadius = innerRadius * base
        this.outerRadius = outerRadius * base
    }

    fun setRelative(x: Float, y: Float, angle: Float, innerRadius: Float, outerRadius: Float) =
        applyCenterSettings(x, y, angle, innerRadius, outerRadius)

    fun setSource(x: Float, y: Float, radius: Float, outerRadius: Float, angle: Float) {
        centerX = x
        centerY = y
        innerRadius = radius
        this.outerRadius = outerRadius
        this.angle = angle + rotation
    }

    fun getScreenX() = centerX
    fun getScreenY() = centerY
    fun getScreenRadius() = innerRadius
    fun getScreenOuterRadius() = outerRadius
    fun getScreenRotation() = angle
    fun getSourceX() = centerX
    fun getSourceY() = centerY
    fun getSourceRadius() = innerRadius
    fun getSourceOuterRadius() = outerRadius
    fun getSourceRotation() = angle - rotation
    fun getRelativeX() = centerX / width
    fun getRelativeY() = centerY / height
    fun getRelativeRadius() = innerRadius / base
    fun getRelativeOuterRadius() = outerRadius / base

    fun setScreenRotation(angle: Float) {
        this.angle = angle
    }

    fun setScreenRadius(radius: Float) {
        innerRadius = radius
    }

    fun setScreenOuterRadius(radius: Float) {
        outerRadius = radius
    }

    fun setScreen(x: Float, y: Float) = setScreenCenter(x, y)

    fun setScreenCenter(x: Float, y: Float) {
        centerX = x
        centerY = y
    }

    fun translateScreen(dx: Float, dy: Float) = setScreenCenter(centerX + dx, centerY + dy)

    fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain() = FocusTransform()

        @JvmStatic
        fun create() = FocusTransform()
    }
}
