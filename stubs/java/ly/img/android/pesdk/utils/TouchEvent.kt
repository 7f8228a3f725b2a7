// Stand-in for the editor SDK's touch event on the stage: the action (0 down, 1 up, 2 move), the
// pointers' positions now and at the last checkpoint (a pointer down or up starts one), and the
// transform the gesture made since then (move, turn, pinch), measured about a fixed centre when
// one is set.
package ly.img.android.pesdk.utils

import kotlin.math.atan2
import kotlin.math.hypot

class TouchEvent(
    private val action: Int,
    private val positions: Array<FloatArray>,
    private val startPositions: Array<FloatArray>,
    private val checkpoint: Boolean
) {
    private var fixedCenter: FloatArray? = null

    fun getAction() = action

    fun isCheckpoint() = checkpoint

    fun getPointerCount() = positions.size

    /** The event in stage (screen) coordinates: these are. */
    fun getScreenEvent() = this

    fun getPosition(index: Int): FloatArray = positions[index].copyOf()

    fun setFixedCenterPoint(x: Float, y: Float) {
        fixedCenter = floatArrayOf(x, y)
    }

    fun obtainTransformDifference(): Difference {
        val start = startPositions[0]
        val end = positions[0]
        val center = fixedCenter
        val d = Difference(start[0], start[1], end[0], end[1])
        if (positions.size > 1) {
            val s2 = startPositions[1]
            val e2 = positions[1]
            d.xDiff = (end[0] + e2[0]) / 2 - (start[0] + s2[0]) / 2
            d.yDiff = (end[1] + e2[1]) / 2 - (start[1] + s2[1]) / 2
            d.angleDiff = angle(end, e2) - angle(start, s2)
            val startDistance = distance(start, s2)
            d.distanceDiff = distance(end, e2) - startDistance
            d.scale = if (startDistance > 0) distance(end, e2) / startDistance else 1f
        } else {
            d.xDiff = end[0] - start[0]
            d.yDiff = end[1] - start[1]
            if (center != null) {
                d.angleDiff = angle(center, end) - angle(center, start)
                d.distanceDiff = distance(center, end) - distance(center, start)
            }
        }
        return d
    }

    fun recycle() {}

    class Difference(val startX: Float, val startY: Float, val endX: Float, val endY: Float) {
        var xDiff = 0f
        var yDiff = 0f
        var angleDiff = 0f
        var distanceDiff = 0f
        var scale = 1f

        fun recycle() {}
    }

    private fun angle(a: FloatArray, b: FloatArray) = Math.toDegrees(atan2((b[1] - a[1]).toDouble(), (b[0] - a[0]).toDouble())).toFloat()

    private fun distance(a: FloatArray, b: FloatArray) = hypot(b[0] - a[0], b[1] - a[1])
}
