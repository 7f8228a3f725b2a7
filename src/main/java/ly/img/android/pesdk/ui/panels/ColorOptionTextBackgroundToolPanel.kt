/*
 * Backs the text option panel's color with the text background color: reading gives the current
 * text layer's background or Color.TRANSPARENT, and the offered colors come from
 * textConfig.textBackgroundColorList.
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
@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(stateHandler: StateHandler) : TextOptionPanel(stateHandler) {

  //region: Constants
  companion object {
    /**
     * Id of the Panel
     */
    const val TOOL_ID = "imgly_tool_text_background_color"
  }
  //endregion

  override var color: Int
    get() = currentTextLayerSettings?.textColors?.backgroundColor ?: Color.TRANSPARENT
    set(value) {
      // The choice is stored in uiStateText even when no text layer is selected.
      uiStateText.selectedBackgroundColor = value
      currentTextLayerSettings?.apply {
        textColors.backgroundColor = value
        // Called after the assignment so the change is reported with the new background value.
        notifyColorsChanged()
      }
    }

  override fun getColorList(): ArrayList<ColorOptionItem> = textConfig.textBackgroundColorList
}
