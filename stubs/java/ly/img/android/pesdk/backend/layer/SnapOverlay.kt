// Stand-in for the editor SDK's the snapping guides overlay: only the static snapping fields the configuration writes
// (the rotation angles to snap to, the snap range, the edges and centres; NaN turns an edge off),
// with the same defaults as ImageStickerFallbackLayer's.
package ly.img.android.pesdk.backend.layer

class SnapOverlay {
    companion object {
        @JvmField var SORTED_ROTATION_SNAP_POINTS = FloatArray(0)
        @JvmField var SNAP_RANGE_IN_DP = 0f
        @JvmField var SNAP_TO_TOP = Float.NaN
        @JvmField var SNAP_TO_LEFT = Float.NaN
        @JvmField var SNAP_TO_RIGHT = Float.NaN
        @JvmField var SNAP_TO_BOTTOM = Float.NaN
        @JvmField var SNAP_TO_HORIZONTAL_CENTER = false
        @JvmField var SNAP_TO_VERTICAL_CENTER = false
    }
}
