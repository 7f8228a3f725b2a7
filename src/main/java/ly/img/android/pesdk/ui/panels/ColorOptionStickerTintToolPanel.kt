/*
 * Binds the sticker option panel's color to the selected sticker's tint color; when no sticker
 * layer settings exist, reading gives Color.TRANSPARENT and writing is silently skipped.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This panel shows the color picker for [SpriteLayerSettings.getTintColor].
 */
open class ColorOptionStickerTintToolPanel @Keep constructor(stateHandler: StateHandler) : StickerOptionPanel(stateHandler) {
  companion object {}

  override var color: Int
    get() = imageStickerLayerSettings?.getTintColor() ?: Color.TRANSPARENT
    set(value) = imageStickerLayerSettings?.setTintColor(value) ?: Unit

}
