/*
 * Holds the main-menu settings of the editor: the ordered tool list, the quick options, the
 * single-tool switch and an optional initial tool. Each of these is stored through ValueDelegate,
 * and the object can be rebuilt from a Parcel. checkLicences turns these settings into their final
 * form. It first runs the base check, then swaps the video-only quick options for spacers in
 * non-VESDK products, then fills an empty tool list from the enabled features, and last calls
 * applyInitialTool. That last step reads the finished tool list to decide single tool mode and
 * writes the result into UiStateMenu, so it must stay after the list is filled.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import fm.DataSourceIdItemList
import gl.ClassSuppliers
import il.Icons
import il.Strings
import ly.img.android.EditorProduct
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.MainMenuItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.TextOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import gm.CompositionTool
import im.TrimTool
import ol.AudioOverlayTool
import em.TransformTool
import rl.FilterTool
import ll.AdjustmentTool
import sl.FocusTool
import am.StickerTool
import cm.TextTool
import dm.TextDesignTool
import zl.OverlayTool
import tl.FrameTool
import pl.BrushTool

/**
 * Configuration of the main menu: the tool list and the quick options.
 * If the tool list is empty, the available tools are added by default.
 */
class UiConfigMainMenu(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Exposes the transform tool id to Java as the static method getToolTransformId and provides
     * the Parcelable CREATOR that Android uses to rebuild instances.
     */
    companion object {
        private const val TOOL_TRANSFORM = "imgly_tool_transform"
        @get:JvmName("getToolTransformId")
        @JvmStatic
        val toolTransformId: String
            get() = TOOL_TRANSFORM
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigMainMenu> {
            // Hands the parcel to the constructor, which passes it on to ImglySettings.
            override fun createFromParcel(source: Parcel) = UiConfigMainMenu(source)
            // Returns an array of the requested size holding only nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int) = arrayOfNulls<UiConfigMainMenu>(size)
        }
    }

    /** The id of the tool that should be opened initially. **/
    private val initialToolValue by ValueDelegate<String?>(
            null, String::class.java, RevertStrategy.NONE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Read-only public view of initialToolValue; within this class the value is read only in
     * applyInitialTool, to warn when it clashes with single tool mode.
     */
    val initialTool: String?
        get() = initialToolValue

    /**
     * The tools that are shown inside the main menu.
     * If this list is empty, every available tool is added.
     */
    val toolList by ValueDelegate<DataSourceIdItemList<MainMenuItem>>(
            DataSourceIdItemList(), DataSourceIdItemList::class.java, RevertStrategy.NONE, true, arrayOf<String>(),
            null, null, null, null, null)

    /**
     * Enables the single tool mode, if the tool list contains only one tool that supports it.
     */
    var singleToolUse by ValueDelegate<Boolean>(
            true, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf<String>(), null, null, null, null, null)
    /**
     * Tools that can be used in single tool mode.
     */
    private val singleToolIds = setOf(
            "imgly_tool_composition",
            "imgly_tool_trim",
            "imgly_tool_transform",
            "imgly_tool_filter",
            "imgly_tool_adjustment",
            "imgly_tool_focus",
            "imgly_tool_overlay",
            "imgly_tool_brush")

    /**
     * The quick options that are shown inside the main menu.
     * Outside of the video editor the options with the ids 2 and 3 are replaced by spacers.
     */
    val quickOptionsList by ValueDelegate<DataSourceArrayList<BaseItem>>(
            DataSourceArrayList<BaseItem>().apply {
                // Builds the default quick options as three groups handed to
                // SpaceItem.fillWithSpacers: ids 4 and 3, then id 2, then the two toggle text
                // options with ids 0 and 1. checkLicences later matches on these ids, not on
                // positions.
                SpaceItem.fillWithSpacers(result = this, groups = listOf(
                        listOf(
                                ImageOption(4, Strings.bgRemovalOption, ImageSource.create(Icons.iconBgRemoval)),
                                ImageOption(3, Strings.muteOption, ImageSource.create(Icons.iconMuteUnmute))
                        ),
                        listOf(
                                ImageOption(2, Strings.playbackOption, ImageSource.create(Icons.iconPlayPauseOption))
                        ),
                        listOf(
                                TextOption(0, Icons.iconToggleOptionPrimary, false),
                                TextOption(1, Icons.iconToggleOptionSecondary, false)
                        )
                ))
            }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
            null, null, null, null, null)

    /** Tells if we in single tool mode. **/
    fun isSingleToolMode(): Boolean =
            singleToolUse && toolList.size == 1 && toolList.first().elementId in singleToolIds

    override fun checkLicences() {
        super.checkLicences()

        if (product != EditorProduct.VESDK) {
            // Replaces by index rather than removing, so the list keeps its length and every other
            // option keeps its position; for the default list the items with ids 3 and 2 become
            // SpaceItem instances while ids 4, 0 and 1 stay.
            for (index in 0 until quickOptionsList.size) {
                val option = quickOptionsList[index]
                if (option.id == 3 || option.id == 2) {
                    quickOptionsList[index] = SpaceItem()
                }
            }
        }

        // Defaults are added only when no tools were configured; a non-empty list is left as
        // given. Each block below checks the feature, then calls getUnsafeKotlinObjectInstance on
        // the panel class and adds the item only if that call did not throw NoClassDefFoundError.
        // Tools whose panel classes are absent are therefore skipped without any error reaching
        // the caller.
        if (toolList.size == 0) {
            // Video-only tools are added first, so in VESDK they lead the list ahead of the shared
            // tools added below.
            if (product == EditorProduct.VESDK) {
                // The trim tool is only added if the composition tool is not available.
                var hasComposition = false
                if (hasFeature(ToolType.COMPOSITION)) {
                    // hasComposition becomes true only when the composition item was actually
                    // added. It stays false if the feature is off, and the catch returns false if
                    // the panel class is missing, so the trim tool can take its place.
                    hasComposition = try {
                        ClassSuppliers.getUnsafeKotlinObjectInstance(VideoCompositionToolPanel::class)
                        toolList.add(MainMenuItem(
                                "imgly_tool_composition",
                                CompositionTool.name,
                                ImageSource.create(Icons.iconToolComposition)
                        ))
                        true
                    } catch (e: NoClassDefFoundError) {
                        false
                    }
                }
                // Example: a VESDK product with COMPOSITION and TRIM both enabled and the
                // composition panel present gets only the composition item; if that panel class is
                // missing, trim is added instead.
                if (hasFeature(ToolType.TRIM) && !hasComposition) {
                    try {
                        ClassSuppliers.getUnsafeKotlinObjectInstance(VideoTrimToolPanel::class)
                        toolList.add(MainMenuItem(
                                "imgly_tool_trim",
                                TrimTool.name,
                                ImageSource.create(Icons.iconToolTrim)
                        ))
                    } catch (e: NoClassDefFoundError) {
                    }
                }
                // The audio overlay options item is added independently of the composition/trim
                // choice.
                if (hasFeature(ToolType.AUDIO)) {
                    try {
                        ClassSuppliers.getUnsafeKotlinObjectInstance(AudioOverlayOptionsToolPanel::class)
                        toolList.add(MainMenuItem(
                                "imgly_tool_audio_overlay_options",
                                AudioOverlayTool.name,
                                ImageSource.create(Icons.iconToolAudioOverlay)
                        ))
                    } catch (e: NoClassDefFoundError) {
                    }
                }
            }
            // From here on the same checks run for every product, in a fixed order that becomes
            // the list order: transform, filter, adjustment, focus, sticker, text, text design,
            // overlay, frame, brush.
            if (hasFeature(ToolType.TRANSFORM)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(TransformToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_transform",
                            TransformTool.name,
                            ImageSource.create(Icons.iconToolTransform)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.FILTER)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(FilterToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_filter",
                            FilterTool.name,
                            ImageSource.create(Icons.iconToolFilter)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.ADJUSTMENTS)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(AdjustmentToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_adjustment",
                            AdjustmentTool.name,
                            ImageSource.create(Icons.iconToolAdjustment)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.FOCUS)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(FocusToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_focus",
                            FocusTool.name,
                            ImageSource.create(Icons.iconToolFocus)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            // The sticker id imgly_tool_sticker_selection is not in singleToolIds, and neither are
            // the text, text design, frame or audio ids, so a list holding only one of these never
            // enters single tool mode.
            if (hasFeature(ToolType.STICKER)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(StickerToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_sticker_selection",
                            StickerTool.name,
                            ImageSource.create(Icons.iconToolSticker)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.TEXT)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(TextToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_text",
                            TextTool.name,
                            ImageSource.create(Icons.iconToolText)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.TEXT_DESIGN)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(TextDesignToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_text_design",
                            TextDesignTool.name,
                            ImageSource.create(Icons.iconToolTextDesign)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.OVERLAY)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(OverlayToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_overlay",
                            OverlayTool.name,
                            ImageSource.create(Icons.iconToolOverlay)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.FRAME)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(FrameOptionToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_frame",
                            FrameTool.name,
                            ImageSource.create(Icons.iconToolFrame)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.BRUSH)) {
                try {
                    ClassSuppliers.getUnsafeKotlinObjectInstance(BrushToolPanel::class)
                    toolList.add(MainMenuItem(
                            "imgly_tool_brush",
                            BrushTool.name,
                            ImageSource.create(Icons.iconToolBrush)
                    ))
                } catch (e: NoClassDefFoundError) {
                }
            }
        }

        // Runs after the list is final. For example, a VESDK product whose only enabled feature is
        // TRIM ends up with the list [imgly_tool_trim]. With singleToolUse true, applyInitialTool
        // then selects that tool directly.
        applyInitialTool()
    }

    private fun applyInitialTool() {
        val stateMenu = getStateModel(UiStateMenu::class)
        // Outside single tool mode currentTool is set to null, overwriting any earlier value in
        // UiStateMenu.
        stateMenu.currentTool = if (isSingleToolMode()) toolList.first().elementId else null

        // In single tool mode initialToolValue plays no part in the chosen tool, so a set value
        // only produces this warning.
        if (isSingleToolMode() && initialToolValue != null) {
            Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
        }
    }

    /**
     * Always returns false, whatever values the fields hold.
     */
    override fun isDirty(): Boolean = false
}
