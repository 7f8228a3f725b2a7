// Stand-in for the editor SDK's float helpers under this package name.
package math

object FloatMath {
    /** [value], at least [min]. */
    @JvmStatic
    fun limit(value: Float, min: Float) = Math.max(value, min)
}
