// Stand-in for the editor SDK's smart-sticker settings: the weather stickers' updates run while the
// editor is in front. No weather service is asked here.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class SmartStickerConfig : ImglyState() {
    var isUpdating = false
        private set

    fun startWeatherUpdates() {
        isUpdating = true
    }

    fun stopWeatherUpdates() {
        isUpdating = false
    }
}
