/*
 * Backs the text option panel's color with the text foreground color, falling back to
 * Color.TRANSPARENT without a current text layer, and offers textConfig.textColorList as choices.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color

import androidx.annotation.Keep

import java.util.ArrayList

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem

/**
 * This panel shows the color picker for [ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings]
 */
open class ColorOptionTextForegroundToolPanel @Keep constructor(stateHandler: StateHandler) : TextOptionPanel(stateHandler) {
  companion object {}

  override var color: Int
    get() = currentTextLayerSettings?.textColors?.foregroundColor ?: Color.TRANSPARENT
    set(value) {
      // Stored in uiStateText first, so the pick is kept even when no text layer is selected.
      uiStateText.selectedForegroundColor = value
      currentTextLayerSettings?.apply {
        textColors.foregroundColor = value
        // Called after the assignment so the change is reported with the new foreground value.
        notifyColorsChanged()
      }
    }

  override fun getColorList(): ArrayList<ColorOptionItem> = textConfig.textColorList
}
