// Stand-in for the editor SDK's colour helpers.
package color

object ColorUtils {
    /** A colour channel value rounded to the nearest whole number. */
    @JvmStatic
    fun roundToInt(value: Float) = Math.round(value)
}
