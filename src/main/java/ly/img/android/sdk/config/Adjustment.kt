/*
 * Rebuilds the adjustment tool menu held by UiConfigAdjustment inside a SettingsList from a
 * configured tool array and a reset-button flag. When items is set, the existing option list is
 * replaced: the reset option comes first unless showResetButton is false, then one ImageOption
 * follows for each tool in array order. When items is null, the current list stays and only the
 * reset entry may be removed. A NoClassDefFoundError raised during this work is swallowed, so the
 * method then returns without reporting it.
 */
package ly.img.android.sdk.config

import adjustments.AdjustmentIcons
import adjustments.AdjustmentLabels
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment
import ly.img.android.pesdk.ui.panels.item.ImageOption
import resources.Icons

class Adjustment {
    /**
     * Remove the Reset button from the options
     */
    var showResetButton: Boolean? = null

    /**
     * Allows to select which adjustment tools should be shown.
     */
    var items: Array<AdjustmentTool>? = null


    fun applyOn(settingsList: SettingsList) {
        try {
            val uiadjustment = settingsList.getSettingsModel(UiConfigAdjustment::class.java)
            val optionList = uiadjustment.optionList

            val toolList = items
            if (toolList != null) {
                // Clearing means the configured tools fully replace the current options. A tool
                // listed twice yields two options, and an empty array leaves at most the reset
                // entry.
                optionList.clear()

                // option type 14 is the reset item
                if (showResetButton != false) {
                    // A null flag counts as true here, so the reset option is shown unless it is
                    // explicitly disabled.
                    optionList.add(ImageOption(14, AdjustmentLabels.reset, ImageSource.create(Icons.iconReset)))
                }

                for (tool in toolList) {
                    // The when is exhaustive over AdjustmentTool, so a new enum constant needs a
                    // branch here with its own option id.
                    val tmp =  when(tool) {
                        AdjustmentTool.BLACKS -> ImageOption(12, AdjustmentLabels.blacks, ImageSource.create(AdjustmentIcons.blacks))

                        AdjustmentTool.BRIGHTNESS -> ImageOption(7, AdjustmentLabels.brightness, ImageSource.create(AdjustmentIcons.brightness))

                        AdjustmentTool.CLARITY -> ImageOption(4, AdjustmentLabels.clarity, ImageSource.create(AdjustmentIcons.clarity))

                        AdjustmentTool.CONTRAST -> ImageOption(5, AdjustmentLabels.contrast, ImageSource.create(AdjustmentIcons.contrast))

                        AdjustmentTool.EXPOSURE -> ImageOption(10, AdjustmentLabels.exposure, ImageSource.create(AdjustmentIcons.exposure))

                        AdjustmentTool.GAMMA -> ImageOption(3, AdjustmentLabels.gamma, ImageSource.create(AdjustmentIcons.gamma))

                        AdjustmentTool.HIGHLIGHTS -> ImageOption(9, AdjustmentLabels.highlights, ImageSource.create(AdjustmentIcons.highlights))

                        AdjustmentTool.SATURATION -> ImageOption(6, AdjustmentLabels.saturation, ImageSource.create(AdjustmentIcons.saturation))

                        AdjustmentTool.SHADOWS -> ImageOption(11, AdjustmentLabels.shadows, ImageSource.create(AdjustmentIcons.shadows))

                        AdjustmentTool.SHARPNESS -> ImageOption(15, AdjustmentLabels.sharpness, ImageSource.create(AdjustmentIcons.sharpness))

                        AdjustmentTool.TEMPERATURE -> ImageOption(8, AdjustmentLabels.temperature, ImageSource.create(AdjustmentIcons.temperature))

                        AdjustmentTool.WHITES -> ImageOption(13, AdjustmentLabels.whites, ImageSource.create(AdjustmentIcons.whites))
                    }

                    optionList.add(tmp)
                }
            } else {
                if (showResetButton == false) {
                    // In this branch a null or true flag leaves the existing list unchanged.
                    optionList.removeAll { it.id == 14 }
                }
            }
        } catch (ignore: NoClassDefFoundError) {
        }

    }

} // Adjustment
