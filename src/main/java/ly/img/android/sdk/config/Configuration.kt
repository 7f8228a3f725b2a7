/*
 * Turns a parsed editor configuration into settings on a SavedState, plus class-level snapping and
 * gesture values on SnapSettings, ImageStickerFallbackLayer, SnapOverlay and EditorShowState that
 * outlive the settings list. applyOn walks the fields in a fixed order: main menu tools, forced
 * crop, each module's own applyOn, canvas quick options, snapping, then the remaining modules.
 * Every access to an optional module class is wrapped, either by skipIfNotExists or by a local
 * try, so a NoClassDefFoundError skips just that step. forceCrop must run before transform.applyOn
 * because it may set transform.allowFreeCrop, which transform then applies.
 */
package ly.img.android.sdk.config

import android.util.Log

import adjustment.AdjustmentStringIds

import audio.AudioStringIds

import brush.BrushStringIds

import composition.CompositionStringIds

import filter.FilterStringIds

import focus.FocusStringIds

import frame.FrameStringIds

import overlay.OverlayStringIds

import resources.ActionIds

import resources.IconIds

import sticker.StickerStringIds

import text.TextStringIds

import textdesign.TextDesignStringIds

import transform.TransformStringIds

import trim.TrimStringIds

import ly.img.android.ToolType

import ly.img.android.EditorProduct

import ly.img.android.pesdk.backend.decoder.ImageSource

import ly.img.android.pesdk.backend.layer.ImageStickerFallbackLayer

import ly.img.android.pesdk.backend.layer.SnapOverlay

import ly.img.android.pesdk.backend.layer.SnapSettings

import ly.img.android.pesdk.backend.model.state.EditorShowState

import ly.img.android.pesdk.backend.model.state.manager.SavedState

import ly.img.android.pesdk.ui.model.state.UiConfigAspect

import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu

import ly.img.android.pesdk.ui.panels.item.ActionItem

import ly.img.android.pesdk.ui.panels.item.ImageOption

import ly.img.android.pesdk.ui.panels.item.MainMenuItem

import ly.img.android.pesdk.ui.panels.item.SpaceItem

/**
 * Runs block and returns its value, or null when it throws NoClassDefFoundError, the error raised
 * when a class missing at runtime is first touched. Any other exception still propagates, and a
 * block that itself returns null looks the same as a skipped one.
 */
inline fun <T : Any?> skipIfNotExists(block: () -> T): T? {
    var result: T? = null
    try {
        result = block()
    } catch (ignored: NoClassDefFoundError) {
    }
    return result
}

/**
 * Editor configuration that is applied to a settings list with [applyOn].
 * All fields are optional and can be omitted!
 */
class Configuration {

    var adjustment: Adjustment? = null
    var brush: Brush? = null
    /**
     * Only false has an effect, clearing a gesture bit; null and true leave ENABLED_GESTURES as it
     * is.
     */
    var enableZoom: Boolean? = null
    /**
     * Only false is written to the main menu settings; null or true keep whatever the model
     * already holds.
     */
    var singleToolUse: Boolean? = null
    /**
     * When null, a default Export is still applied, so the output mode is still set to
     * EXPORT_IF_NECESSARY for PESDK or VESDK.
     */
    var export: Export? = null
    /**
     * Filter, frame, overlay, sticker and text default to fresh instances, so their applyOn runs
     * unless set to null; most other module fields default to null and are skipped.
     */
    var filter: FilterClass? = FilterClass()
    var focus: Focus? = null
    var frame: FrameClass? = FrameClass()
    var audio: AudioClass? = null
    /**
     * True always shows the aspect tool and turns off free crop unless transform.allowFreeCrop was
     * set explicitly; false and null change nothing.
     */
    var forceCrop: Boolean? = null
    /**
     * Only logged by applyOn; no setting is changed by it.
     */
    var theme: String? = null
    var transform: Transform? = null
    var tools: Array<Tool>? = null
    var mainCanvasActions: Array<MainCanvasAction>? = null
    var overlay: OverlayClass? = OverlayClass()
    var snapping: Snapping? = null
    var sticker: StickerClass? = StickerClass()
    var text: Text? = Text()
    var textdesign: Textdesign? = null
    var trim: TrimClass? = null
    var composition: CompositionClass? = null

    var watermark: WatermarkClass? = null

    var custom: Custom? = null

    /**
     * TRIM also needs the VESDK product, while every other tool only needs isFeatureEnabled; TRIM
     * on a PESDK settings list yields false even when the feature is enabled.
     */
    private fun SavedState.isFeatureAvailable(toolType: ToolType): Boolean {
        return isFeatureEnabled(toolType)
                && if (toolType == ToolType.TRIM) product == EditorProduct.VESDK
        else true
    }

    fun applyOn(settingsList: SavedState) {
        // Classes of optional modules may be missing at runtime, so each access is guarded.
        try {

            // Null keeps the existing main menu. A non-null array, even an empty one, clears
            // toolList first and then adds items in array order, so an empty array leaves no
            // tools. A tool listed twice is added twice.
            tools?.let {
                settingsList.getSettingsModel(UiConfigMainMenu::class.java).toolList.run {
                    clear()
                    it.forEach {
                        // Each tool is built in its own skipIfNotExists, so a missing string or
                        // icon class drops only that tool. takeIf gives null for an unavailable
                        // feature, and null results are not added.
                        skipIfNotExists { when (it) {
                            Tool.ADJUSTMENT -> {
                                MainMenuItem("imgly_tool_adjustment", AdjustmentStringIds.pesdk_adjustments_title_name, ImageSource.create(IconIds.imgly_icon_menu_adjustment)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.ADJUSTMENTS)
                                }
                            }
                            Tool.AUDIO -> {
                                MainMenuItem("imgly_tool_audio_overlay_options", AudioStringIds.pesdk_audio_overlay_options_title_name, ImageSource.create(IconIds.imgly_icon_tool_audio)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.AUDIO)
                                }
                            }

                            Tool.BRUSH ->
                                MainMenuItem("imgly_tool_brush", BrushStringIds.pesdk_brush_title_name, ImageSource.create(IconIds.imgly_icon_tool_brush)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.BRUSH)
                                }

                            Tool.COMPOSITION ->
                                MainMenuItem("imgly_tool_composition", CompositionStringIds.pesdk_composition_title_name, ImageSource.create(IconIds.imgly_icon_tool_composition)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.COMPOSITION)
                                }
                            Tool.FILTER -> {
                                MainMenuItem("imgly_tool_filter", FilterStringIds.pesdk_filter_title_name, ImageSource.create(IconIds.imgly_icon_tool_filter)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.FILTER)
                                }
                            }
                            Tool.FOCUS -> {
                                MainMenuItem("imgly_tool_focus", FocusStringIds.pesdk_focus_title_name, ImageSource.create(IconIds.imgly_icon_tool_focus)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.FOCUS)
                                }
                            }
                            Tool.FRAME -> {
                                MainMenuItem("imgly_tool_frame", FrameStringIds.pesdk_frame_title_name, ImageSource.create(IconIds.imgly_icon_tool_frame)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.FRAME)
                                }
                            }
                            Tool.OVERLAY ->
                                MainMenuItem("imgly_tool_overlay", OverlayStringIds.pesdk_overlay_title_name, ImageSource.create(IconIds.imgly_icon_tool_overlay)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.OVERLAY)
                                }

                            Tool.STICKER ->
                                MainMenuItem("imgly_tool_sticker_selection", StickerStringIds.pesdk_sticker_title_name, ImageSource.create(IconIds.imgly_icon_tool_sticker)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.STICKER)
                                }

                            Tool.TEXT -> {
                                MainMenuItem("imgly_tool_text", TextStringIds.pesdk_text_title_name, ImageSource.create(IconIds.imgly_icon_tool_text)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.TEXT)
                                }
                            }
                            Tool.TEXTDESIGN -> {
                                MainMenuItem("imgly_tool_text_design", TextDesignStringIds.pesdk_text_design_title_name, ImageSource.create(IconIds.imgly_icon_tool_text_design)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.TEXT_DESIGN)
                                }
                            }
                            Tool.TRANSFORM -> {
                                MainMenuItem("imgly_tool_transform", TransformStringIds.pesdk_transform_title_name, ImageSource.create(IconIds.imgly_icon_adjust)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.TRANSFORM)
                                }
                            }
                            Tool.TRIM -> {
                                MainMenuItem("imgly_tool_trim", TrimStringIds.pesdk_trim_title_name, ImageSource.create(IconIds.imgly_icon_tool_trim)).takeIf {
                                    settingsList.isFeatureAvailable(ToolType.TRIM)
                                }
                            }
                        } }?.let { item -> add(item) }
                    }
                }
            }
        } catch (ex: NoClassDefFoundError) {
        }

        // Example: forceCrop true with allowFreeCrop null leaves allowFreeCrop false when
        // transform.applyOn runs below. An explicit true stays true.
        if (forceCrop == true) {
            try {
                settingsList.getSettingsModel(UiConfigAspect::class.java).showToolMode = UiConfigAspect.ShowToolMode.SHOW_TOOL_ALWAYS
                transform?.let {
                    if (it.allowFreeCrop == null) {
                        it.allowFreeCrop = false
                    }
                }
            } catch (ex: NoClassDefFoundError) {
            }

        }

        transform?.applyOn(settingsList)
        adjustment?.applyOn(settingsList)
        brush?.applyOn(settingsList)

        // ENABLED_GESTURES is a class-level value, so this change outlives the settings list.
        if (enableZoom == false) {
            try {
                // Clear the zoom gesture bit if it is set
                val gestures = EditorShowState.ENABLED_GESTURES
                // Example: 7 and 2 is 2, so 7 becomes 5. With 5 the test fails and the xor is
                // skipped, which keeps it from setting the bit back.
                if ((gestures and 2) == 2) {
                    EditorShowState.ENABLED_GESTURES = gestures xor 2
                }
            } catch (ex: NoClassDefFoundError) {
            }

        }

        if (singleToolUse == false) {
            try {
                settingsList.getSettingsModel(UiConfigMainMenu::class.java).singleToolUse = false
            } catch (ex: NoClassDefFoundError) {
            }

        }
        (export ?: Export()).applyOn(settingsList)

        // These calls have no try here, so a NoClassDefFoundError that escapes from one of them
        // propagates out of applyOn.
        filter?.applyOn(settingsList)
        focus?.applyOn(settingsList)
        frame?.applyOn(settingsList)
        audio?.applyOn(settingsList)
        composition?.applyOn(settingsList)

        // Null leaves quickOptionsList alone. Otherwise three groups go to fillWithSpacers in this
        // order: remove background with sound toggle, then play/pause, then undo with redo. Each
        // item is kept only when its action is in the array. A group with no items kept is still
        // passed as an empty list, not dropped.
        mainCanvasActions?.let { mainCanvasActionsArray ->
            try {
                settingsList.getSettingsModel(UiConfigMainMenu::class.java).quickOptionsList.run {
                    SpaceItem.fillWithSpacers(result = this,
                            groups = listOfNotNull(
                                    listOfNotNull(
                                            ImageOption(4, ActionIds.pesdk_backend_mainmenu_item_removeBackground,
                                                    ImageSource.create(IconIds.imgly_icon_bgremoval))
                                                    .takeIf { mainCanvasActionsArray.contains(MainCanvasAction.REMOVE_BACKGROUND) },
                                            ImageOption(3, ActionIds.pesdk_backend_mainmenu_item_soundOnOff,
                                                    ImageSource.create(IconIds.imgly_icon_mute_unmute))
                                                    .takeIf { mainCanvasActionsArray.contains(MainCanvasAction.SOUND_ON_OFF) }
                                    ),
                                    listOfNotNull(
                                            ImageOption(2, ActionIds.pesdk_backend_mainmenu_item_playPause,
                                                    ImageSource.create(IconIds.imgly_icon_play_pause_option))
                                                    .takeIf { mainCanvasActionsArray.contains(MainCanvasAction.PLAY_PAUSE) }
                                    ),
                                    listOfNotNull(
                                            ActionItem(0, IconIds.imgly_icon_undo, false)
                                                    .takeIf { mainCanvasActionsArray.contains(MainCanvasAction.UNDO) }
                                            ,
                                            ActionItem(1, IconIds.imgly_icon_redo, false)
                                                    .takeIf { mainCanvasActionsArray.contains(MainCanvasAction.REDO) },
                                    )
                            )
                    )
                }
            } catch (ex: NoClassDefFoundError) {
            }
        }

        overlay?.applyOn(settingsList)
        // Every snapping value goes to the same field on three classes, each in its own try, so a
        // missing class skips only that assignment.
        snapping?.let { snappingObject ->
            snappingObject.rotation?.let { rotationObject ->
                if (rotationObject.enabled == false) {
                    // One empty array instance is assigned to all three fields.
                    val arr = FloatArray(0)
                    try {
                        SnapSettings.SORTED_ROTATION_SNAP_POINTS = arr
                    } catch (ex: NoClassDefFoundError) {
                    }

                    try {
                        ImageStickerFallbackLayer.SORTED_ROTATION_SNAP_POINTS = arr
                    } catch (ex: NoClassDefFoundError) {
                    }

                    try {
                        SnapOverlay.SORTED_ROTATION_SNAP_POINTS = arr
                    } catch (ex: NoClassDefFoundError) {
                    }

                } else {
                    // Null snapToAngles leaves the current points. Otherwise the angles are copied
                    // into one new FloatArray in the given order, and that single instance goes to
                    // all three classes.
                    rotationObject.snapToAngles?.let { snapToAngles ->
                        val arr = FloatArray(snapToAngles.size) { i -> snapToAngles.get(i) }
                        try {
                            SnapSettings.SORTED_ROTATION_SNAP_POINTS = arr
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SORTED_ROTATION_SNAP_POINTS = arr
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SORTED_ROTATION_SNAP_POINTS = arr
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }

                    // Applied only when rotation is not disabled. It writes the same
                    // SNAP_RANGE_IN_DP as the position threshold, which runs later and so wins
                    // when both are given: rotation 10 and position 5 leave 5.
                    rotationObject.threshold?.let { threshold ->

                        val rangeInDp = threshold.toFloat()
                        try {
                            SnapSettings.SNAP_RANGE_IN_DP = rangeInDp
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_RANGE_IN_DP = rangeInDp
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_RANGE_IN_DP = rangeInDp
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                }
            }

            // A disabled position sets the four edge values to NaN but leaves the center flags and
            // the range unchanged.
            snappingObject.position?.let { positionObject ->
                if (positionObject.enabled == false) {
                    try {
                        SnapSettings.SNAP_TO_TOP = Float.NaN
                        SnapSettings.SNAP_TO_LEFT = Float.NaN
                        SnapSettings.SNAP_TO_RIGHT = Float.NaN
                        SnapSettings.SNAP_TO_BOTTOM = Float.NaN
                    } catch (ex: NoClassDefFoundError) {
                    }

                    try {
                        ImageStickerFallbackLayer.SNAP_TO_TOP = Float.NaN
                        ImageStickerFallbackLayer.SNAP_TO_LEFT = Float.NaN
                        ImageStickerFallbackLayer.SNAP_TO_RIGHT = Float.NaN
                        ImageStickerFallbackLayer.SNAP_TO_BOTTOM = Float.NaN
                    } catch (ex: NoClassDefFoundError) {
                    }

                    try {
                        SnapOverlay.SNAP_TO_TOP = Float.NaN
                        SnapOverlay.SNAP_TO_LEFT = Float.NaN
                        SnapOverlay.SNAP_TO_RIGHT = Float.NaN
                        SnapOverlay.SNAP_TO_BOTTOM = Float.NaN
                    } catch (ex: NoClassDefFoundError) {
                    }

                } else {
                    // The test passes for null and for any number except NaN. Null then writes NaN
                    // through the fallback; an explicit NaN skips the block and keeps the current
                    // value; 0.1 writes 0.1. The other three edges follow the same rule.
                    if (positionObject.snapToTop?.isNaN() != true) {
                        val top = positionObject.snapToTop ?: Float.NaN
                        try {
                            SnapSettings.SNAP_TO_TOP = top
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_TO_TOP = top
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_TO_TOP = top
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                    if (positionObject.snapToLeft?.isNaN() != true) {
                        val left = positionObject.snapToLeft ?: Float.NaN
                        try {
                            SnapSettings.SNAP_TO_LEFT = left
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_TO_LEFT = left
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_TO_LEFT = left
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                    if (positionObject.snapToRight?.isNaN() != true) {
                        val right = positionObject.snapToRight ?: Float.NaN
                        try {
                            SnapSettings.SNAP_TO_RIGHT = right
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_TO_RIGHT = right
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_TO_RIGHT = right
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                    if (positionObject.snapToBottom?.isNaN() != true) {
                        val bottom = positionObject.snapToBottom ?: Float.NaN
                        try {
                            SnapSettings.SNAP_TO_BOTTOM = bottom
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_TO_BOTTOM = bottom
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_TO_BOTTOM = bottom
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                    // Center flags are written only when given; null keeps the current value.
                    positionObject.snapToHorizontalCenter?.let {
                        val snapToHorizontalCenter = it
                        try {
                            SnapSettings.SNAP_TO_HORIZONTAL_CENTER = snapToHorizontalCenter
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_TO_HORIZONTAL_CENTER = snapToHorizontalCenter
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_TO_HORIZONTAL_CENTER = snapToHorizontalCenter
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                    positionObject.snapToVerticalCenter?.let {
                        val snapToVerticalCenter = it
                        try {
                            SnapSettings.SNAP_TO_VERTICAL_CENTER = snapToVerticalCenter
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_TO_VERTICAL_CENTER = snapToVerticalCenter
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_TO_VERTICAL_CENTER = snapToVerticalCenter
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                    // Converted to Float and written to all three classes, replacing any range set
                    // by the rotation threshold above.
                    positionObject.threshold?.let { threshold ->

                        val rangeInDp = threshold.toFloat()
                        try {
                            SnapSettings.SNAP_RANGE_IN_DP = rangeInDp
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            ImageStickerFallbackLayer.SNAP_RANGE_IN_DP = rangeInDp
                        } catch (ex: NoClassDefFoundError) {
                        }

                        try {
                            SnapOverlay.SNAP_RANGE_IN_DP = rangeInDp
                        } catch (ex: NoClassDefFoundError) {
                        }

                    }
                }
            }
        }
        sticker?.applyOn(settingsList)
        text?.applyOn(settingsList)
        trim?.applyOn(settingsList)
        textdesign?.applyOn(settingsList)
        watermark?.applyOn(settingsList)

        // Runtime themes are not supported!
        if (null != theme) {
            Log.i("ConfigLoader", "Runtime Themes not supported in the Android SDK")
        }
    }
}
