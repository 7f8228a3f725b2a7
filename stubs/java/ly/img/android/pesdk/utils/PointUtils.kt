// Stand-in for the editor SDK's point helpers.
package ly.img.android.pesdk.utils

object PointUtils {
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float) = Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
}
