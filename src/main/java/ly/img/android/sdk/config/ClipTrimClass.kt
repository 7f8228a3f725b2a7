/*
 * Builds the quick option bar of the trim view in UiConfigComposition from an optional set of
 * canvas actions. When canvasActions is null the bar is left untouched. Otherwise it receives
 * three groups: a delete item, a play/pause item and a fixed empty group.
 */
package ly.img.android.sdk.config

import ui.UiDrawables
import ui.UiStrings

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.SpaceItem

class ClipTrimClass {
    var canvasActions: Array<CanvasAction>? = null

    fun applyOn(settingsList: SavedState) {
        with(settingsList.getSettingsModel<UiConfigComposition>()) {
            // Only DELETE and PLAY_PAUSE are checked; every other CanvasAction in the array has no
            // effect here.
            canvasActions?.also { canvasActions ->
                quickOptionListTrimView.apply {
                    SpaceItem.fillWithSpacers(
                            result = this,
                            groups = listOf(
                                    listOfNotNull(ImageIconItem(
                                            3,
                                            UiStrings.label_trim_option,
                                            ImageSource.create(UiDrawables.icon_delete)
                                    ).takeIf { canvasActions.contains(CanvasAction.DELETE) }),
                                    listOfNotNull(ImageOption(
                                            2,
                                            UiStrings.label_trim_option,
                                            ImageSource.create(UiDrawables.icon_play_pause_option)
                                    ).takeIf { canvasActions.contains(CanvasAction.PLAY_PAUSE) }),
                                    emptyList()
                            )
                    )
                }
            }
        }
    }
}
