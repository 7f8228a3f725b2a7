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

/** An image group of a configured frame; a group without a middle image shows none. */
@Suppress("FunctionName")
fun NativeImageGroup(startSource: ImageSource?, midSource: ImageSource?, midTileMode: FrameTileMode, endSource: ImageSource?) =
    FrameImageGroup(startSource, midSource ?: ImageSource.create(0), midTileMode, endSource)

/** The layout of a configured frame; a missing side is empty. */
@Suppress("FunctionName")
fun NativeImageGroups(layoutMode: FrameLayoutMode, top: FrameImageGroup?, left: FrameImageGroup?, right: FrameImageGroup?, bottom: FrameImageGroup?): FrameConfig {
    val empty = FrameImageGroup(ImageSource.create(0), FrameTileMode.Stretch)
    return FrameConfig(layoutMode, top ?: empty, left ?: empty, right ?: empty, bottom ?: empty)
}
