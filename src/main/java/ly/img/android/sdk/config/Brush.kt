/*
 * Copies an optional brush configuration onto two settings models taken from the given SavedState.
 * The UiConfigBrush model receives the tool option list, the quick option list, the default color,
 * the palette and the hardness and size bounds. BrushSettings receives the default hardness and
 * size. Every property starts as null, and only non-null properties overwrite anything, so a
 * loader fills the fields first and then calls applyOn once. Each of the two models is handled in
 * its own try block, so a NoClassDefFoundError in the first still lets the second run.
 */
package ly.img.android.sdk.config

import brush.BrushDrawables
import brush.BrushStrings
import color.ColorValue
import ui.UiDrawables
import ui.UiStrings

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import ly.img.android.pesdk.ui.model.state.UiConfigBrush
import ly.img.android.pesdk.ui.panels.item.ColorFillItem
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.panels.item.ColorPickerItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ThumbnailItem

class Brush {
    /**
     * Each palette entry must carry a color; an entry without one makes applyOn throw.
     */
    var colors: Array<ColorPalette>? = null
    var defaultColor: Color? = null
    var defaultHardness: Float? = null
    var defaultSize: Float? = null
    var minimumHardness: Float? = null
    var maximumHardness: Float? = null
    var minimumSize: Float? = null
    var maximumSize: Float? = null
    /**
     * The array order sets the order of the option items, and a repeated action adds a repeated
     * item.
     */
    var actions: Array<BrushAction>? = null
    var canvasActions: Array<BrushCanvasAction>? = null

    fun applyOn(settingsList: SavedState) {
        try {
            with(settingsList.getSettingsModel<UiConfigBrush>()) {
                // The option list is cleared only when actions is non-null, so an empty array
                // leaves the panel with no options while null keeps the existing ones.
                this@Brush.actions?.also {
                    optionList.apply {
                        clear()

                        for (action in it) {
                            when (action) {
                                BrushAction.HARDNESS -> add(
                                    ThumbnailItem(
                                        1,
                                        BrushStrings.label_hardness,
                                        ImageSource.create(UiDrawables.icon_hardness)
                                    )
                                )
                                BrushAction.SIZE -> add(
                                    ThumbnailItem(
                                        5,
                                        BrushStrings.label_size,
                                        ImageSource.create(BrushDrawables.icon_size)
                                    )
                                )
                                // The color item is seeded with the brush color BrushSettings
                                // holds at this moment, which is before defaultColor is applied
                                // further down.
                                BrushAction.COLOR -> add(
                                    ColorFillItem(4,
                                            settingsList.getSettingsModel<BrushSettings>().getBrushColor())
                                )
                            }
                        }
                    }
                }

                this@Brush.canvasActions?.also { canvasActions ->
                    quickOptionList.apply {
                        clear()

                        // Three groups are passed: delete, bring-to-front, and undo plus redo
                        // together; a disabled action turns into an empty group through takeIf and
                        // listOfNotNull, so an empty canvasActions array gives three empty groups.
                        SpaceItem.fillWithSpacers(
                            result = this,
                            groups = listOf(
                                listOfNotNull(ImageIconItem(
                                    7,
                                    BrushStrings.label_delete,
                                    ImageSource.create(UiDrawables.icon_delete)
                                ).takeIf { canvasActions.contains(BrushCanvasAction.DELETE) }),
                                (listOfNotNull(ImageIconItem(
                                    6,
                                    BrushStrings.label_to_front,
                                    ImageSource.create(UiDrawables.icon_to_front)
                                ).takeIf { canvasActions.contains(BrushCanvasAction.BRINGTOFRONT) })),
                                listOfNotNull(
                                    HistoryOption(
                                        3,
                                        UiDrawables.icon_undo,
                                        false
                                    ).takeIf { canvasActions.contains(BrushCanvasAction.UNDO) },
                                    HistoryOption(
                                        2,
                                        UiDrawables.icon_redo,
                                        false
                                    ).takeIf { canvasActions.contains(BrushCanvasAction.REDO) }
                                )
                            )
                        )
                    }
                }

                this@Brush.defaultColor?.also {
                    withDefaultBrushColor(it.value)
                }

                // The palette is rebuilt with the picker item first, followed by the configured
                // colors in array order.
                this@Brush.colors?.also { colorsArray ->
                    colors.apply {
                        clear()
                        add(ColorPickerItem(UiStrings.label_color_picker))
                        colorsArray.forEach {
                            // A missing color throws a RuntimeException that the
                            // NoClassDefFoundError handler does not catch, so it leaves applyOn
                            // with the palette only partly filled and the BrushSettings block
                            // never run.
                            add(
                                ColorOptionItem(
                                    it.name,
                                    ColorValue(
                                        it.color?.value ?: throw RuntimeException("Sticker color value is not defined")
                                    )
                                )
                            )
                        }
                    }
                }

                // Each bound is copied on its own and nothing checks that a minimum stays at or
                // below its maximum.
                this@Brush.minimumHardness?.also {
                    minimumHardness = it
                }

                this@Brush.maximumHardness?.also {
                    maximumHardness = it
                }

                this@Brush.minimumSize?.also {
                    minimumSize = it
                }

                this@Brush.maximumSize?.also {
                    maximumSize = it
                }
            }
        }catch(e: NoClassDefFoundError){
            // Ignore missing brush classes.
        }

        // This is a separate try block, so the default hardness and size are still applied when
        // the UiConfigBrush class cannot be loaded.
        try {
            with(settingsList.getSettingsModel<BrushSettings>()) {
                this@Brush.defaultHardness?.also {
                    defaultHardness = it
                }

                this@Brush.defaultSize?.also {
                    defaultSize = it
                }
            }
        }catch(e: NoClassDefFoundError){
            // Ignore missing brush classes.
        }
    }
}
