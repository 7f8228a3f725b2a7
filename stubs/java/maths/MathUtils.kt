// Stand-in for the editor SDK's math helpers under this package name.
package maths

object MathUtils {
    @JvmStatic
    fun log2(value: Float): Float = (Math.log(value.toDouble()) / Math.log(2.0)).toFloat()

    @JvmStatic
    fun log2(value: Double): Double = Math.log(value) / Math.log(2.0)
}
