/*
 * Describes one user frame; FrameClass requires identifier, and also imageGroups when the
 * identifier matches no pack frame.
 */
package ly.img.android.sdk.config

class FrameItem {

    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null

    var layoutMode: FrameLayoutMode = FrameLayoutMode.HORIZONTAL_INSIDE
    var imageGroups: ImageGroups? = null
    var relativeScale: Float = 0.1f
}
