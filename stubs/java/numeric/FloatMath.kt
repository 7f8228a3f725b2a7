// Stand-in for the editor SDK's min/max helpers under this package name.
package numeric

object FloatMath {
    @JvmStatic
    fun min(a: Float, b: Float) = Math.min(a, b)
}
