// Stand-ins for the editor SDK's frame layout: a layout mode and the top, left, right and bottom
// image groups, each an image (or start, middle, end images) tiled by a tile mode.
package frame

import ly.img.android.pesdk.backend.decoder.ImageSource

enum class FrameLayoutMode { HorizontalInside, VerticalInside }

enum class FrameTileMode { Repeat, Stretch }

class FrameImageGroup(val startSource: ImageSource?, val midSource: ImageSource, val midTileMode: FrameTileMode, val endSource: ImageSource?) {
    constructor(midSource: ImageSource, midTileMode: FrameTileMode) : this(null, midSource, midTileMode, null)
}

class FrameConfig(
    val layoutMode: FrameLayoutMode,
    val top: FrameImageGroup,
    val left: FrameImageGroup,
    val right: FrameImageGroup,
    val bottom: FrameImageGroup
)
