// Stand-in for the editor SDK's float math helpers.
package ly.img.android.pesdk.utils

object FloatMath {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (value > max) max else if (value < min) min else value

    @JvmStatic
    fun max(a: Long, b: Long): Long = if (a > b) a else b
}
