// Stand-in for the editor SDK's image sticker layer on the editor's stage (a GL layer; the
// renderer is not rebuilt): it belongs to an editor's state handler and keeps the sticker settings
// it was made for, and holds the snapping the configuration sets (edges as parts of the image,
// NaN: off; centre lines; rotation snap angles; the snap range in dp).
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class ImageStickerFallbackLayer(val stateHandler: StateHandler, val settings: ImageStickerLayerSettings) :
    BaseLayer(stateHandler) {
    companion object {
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS = FloatArray(0)

        @JvmField
        var SNAP_RANGE_IN_DP = 0f

        @JvmField
        var SNAP_TO_TOP = Float.NaN

        @JvmField
        var SNAP_TO_LEFT = Float.NaN

        @JvmField
        var SNAP_TO_RIGHT = Float.NaN

        @JvmField
        var SNAP_TO_BOTTOM = Float.NaN

        @JvmField
        var SNAP_TO_HORIZONTAL_CENTER = false

        @JvmField
        var SNAP_TO_VERTICAL_CENTER = false
    }
}
