// Stand-in for the editor SDK's the snapping guides overlay: only the static snapping fields the configuration writes
// (the rotation angles to snap to, the snap range, the edges and centres; NaN turns an edge off).
package ly.img.android.pesdk.backend.layer

class SnapOverlay {
    companion object {
        @JvmField var SORTED_ROTATION_SNAP_POINTS = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f)
        @JvmField var SNAP_RANGE_IN_DP = 20f
        @JvmField var SNAP_TO_TOP = Float.NaN
        @JvmField var SNAP_TO_LEFT = Float.NaN
        @JvmField var SNAP_TO_RIGHT = Float.NaN
        @JvmField var SNAP_TO_BOTTOM = Float.NaN
        @JvmField var SNAP_TO_HORIZONTAL_CENTER = true
        @JvmField var SNAP_TO_VERTICAL_CENTER = true
    }
}
