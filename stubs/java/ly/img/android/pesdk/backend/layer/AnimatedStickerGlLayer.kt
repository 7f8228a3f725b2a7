// Stand-in for the editor SDK's animated sticker layer of the video editor (a GL layer; the
// renderer is not rebuilt): it belongs to an editor's state handler and keeps the sticker settings
// it was made for.
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class AnimatedStickerGlLayer(val stateHandler: StateHandler, val settings: ImageStickerLayerSettings) :
    BaseLayer(stateHandler)
