// Stand-in for the editor SDK's math helpers.
package ly.img.android.pesdk.utils

object MathUtils {
    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = if (value > max) max else if (value < min) min else value

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (value > max) max else if (value < min) min else value

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = if (value > max) max else if (value < min) min else value

    @JvmStatic
    fun floorMod(value: Int, divisor: Int): Int = Math.floorMod(value, divisor)
}
