// Stand-in for the editor SDK's min/max helpers under this package name.
package numbers

object FloatMath {
    @JvmStatic
    fun min(a: Int, b: Int) = Math.min(a, b)

    @JvmStatic
    fun max(a: Int, b: Int) = Math.max(a, b)

    @JvmStatic
    fun max(a: Double, b: Double) = Math.max(a, b)
}
