// Stand-in for the editor SDK's frame asset: a frame built from image groups (empty ones for the empty
// frame), and its default width relative to the image. Every frame here is available for any crop.
package asset

import crop.TransformSnapshot
import frame.FrameConfig

class FrameAsset(id: String, val config: FrameConfig, val relativeScale: Float) : AbstractAsset(id) {
    /** A configured frame; no frame here is deprecated. */
    @Suppress("UNUSED_PARAMETER")
    constructor(id: String, config: FrameConfig, relativeScale: Float, deprecated: Boolean) : this(id, config, relativeScale)

    /** The width a frame gets when it is first picked. */
    val value: Float get() = relativeScale

    fun isLocked() = false

    fun isUnavailable() = false

    fun isDeprecated() = false

    /** Whether the frame is tied to one crop aspect that [snapshot] has; no frame here is. */
    @Suppress("UNUSED_PARAMETER")
    fun isActiveFor(snapshot: TransformSnapshot?) = false
}
