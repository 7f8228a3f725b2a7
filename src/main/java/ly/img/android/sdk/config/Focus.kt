/*
 * Replaces the focus panel's option list with one option per configured FocusTool, in the given
 * order, mapping each tool to a fixed numeric option id. A null items array leaves the existing
 * list untouched, while an empty array yields a list holding only the none option.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SavedState
import ly.img.android.pesdk.ui.model.state.UiConfigFocus
import ly.img.android.pesdk.ui.panels.item.FocusOption

class Focus {

    var items: Array<FocusTool>? = null

    /** @suppress */
    fun applyOn(settingsList: SavedState) {
        try {
            items?.let { tools ->
                var none = false
                val focusConfig = settingsList.getSettingsModel<UiConfigFocus>()
                val focusOptionList = focusConfig.optionList
                focusOptionList.clear()
                for (tool in tools) {
                    val focusOption = when (tool) {
                        FocusTool.NONE -> {
                            none = true
                            FocusOption(0)
                        }
                        FocusTool.RADIAL -> {
                            FocusOption(1)
                        }
                        FocusTool.MIRRORED -> {
                            FocusOption(2)
                        }
                        FocusTool.LINEAR -> {
                            FocusOption(3)
                        }
                        FocusTool.GAUSSIAN -> {
                            FocusOption(4)
                        }
                    }
                    // Duplicates are not filtered, so a tool listed twice appears twice in the
                    // panel.
                    focusOptionList.add(focusOption)
                }
                if (!none) {
                    // The none option is always offered, as the first entry
                    focusOptionList.add(0, FocusOption(0))
                }
            }
        } catch (e: NoClassDefFoundError) {
            // The focus classes are not on the classpath
        }
    }
}
