// Stand-in for the editor SDK's frame asset: a frame built from image groups, and its default
// width relative to the image.
package asset

import frame.FrameConfig

class FrameAsset(id: String, val config: FrameConfig, val relativeScale: Float) : AbstractAsset(id)
