/*
 * Applies an optional sticker configuration to an editor SettingsList. It first gathers built-in
 * categories and stickers from asset packs that may be absent at runtime. Then, for each property
 * that is set, it rewrites the matching part of UiConfigSticker: colors, tool options, quick
 * options or sticker lists. A set defaultPersonalStickerTintMode is written to a static field
 * instead. Properties left null keep their current settings, and applyOn keeps no state of its own
 * between calls.
 */
package ly.img.android.sdk.config

import android.util.Log
import color.ColorValue
import datasource.DataSourceIdItemList
import il.f_2
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.panels.item.ColorOptionItem
import ly.img.android.pesdk.ui.panels.item.ColorPickerItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.a0_2
import ly.img.android.pesdk.ui.panels.item.e0_2
import ly.img.android.pesdk.ui.panels.item.f0_2

/**
 * Every property is nullable, and null means that part of the sticker setup is not touched by
 * applyOn.
 */
class StickerClass {
    /**
     * Only true adds the personal-sticker entry at the top of the sticker lists; null and false
     * give the same result.
     */
    var personalStickers: Boolean? = null
    var categories: Array<StickerCategoryClass>? = null
    var colors: Array<ColorPalette>? = null
    var defaultPersonalStickerTintMode: TintMode? = null
    var actions: Array<StickerAction>? = null
    var canvasActions: Array<StickerCanvasAction>? = null

    fun applyOn(settingsList: SettingsList) {
        // The outer try catches only NoClassDefFoundError, so a missing class at a later step ends
        // applyOn quietly with every change made up to that point kept, while the
        // RuntimeExceptions thrown below for invalid entries still reach the caller.
        try {
            // stickerCategoryDataSource is the pool that configured category ids are looked up in,
            // while stickerListItems is what is shown when no categories are configured, so a pack
            // can be reachable by id without appearing by default.
            val stickerCategoryDataSource = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.NamedItem>()
            val stickerListItems = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.NamedItem>()
            // Asset packs that are not on the classpath are skipped
            try {
                stickerCategoryDataSource.add(mj.c_2.a())
                stickerListItems.add(mj.c_2.a())
            } catch (ignore: java.lang.NoClassDefFoundError) {
            }
            try {
                stickerCategoryDataSource.add(nj.c_2.a())
                stickerListItems.add(nj.c_2.a())
            } catch (ignore: NoClassDefFoundError) {
            }
            try {
                stickerCategoryDataSource.add(lj.c_2.a())
                // The lj categories can always be found by id, but they are listed by default only
                // when the product is VESDK.
                if (settingsList.product == ly.img.android.EditorProduct.VESDK)
                    stickerListItems.add(lj.c_2.a())
            } catch (ignore: NoClassDefFoundError) {
            }

            try {
                // The fl entry goes into the lookup pool only, so it shows up solely when a
                // configured category names its id.
                stickerCategoryDataSource.add(fl.a_2())
            } catch (ignore: NoClassDefFoundError) {
            }
            // Individual stickers from the same packs are collected so that configured items can
            // reuse an existing sticker by identifier instead of needing a stickerURI.
            val stickerDataSource = DataSourceIdItemList<ImageStickerItem>()
            try {
                stickerDataSource.addAll(mj.c_2.c())
            } catch (ignore: NoClassDefFoundError) {
            }
            try {
                stickerDataSource.addAll(nj.c_2.b())
            } catch (ignore: NoClassDefFoundError) {
            }
            try {
                stickerDataSource.addAll(lj.c_2.b())
            } catch (ignore: NoClassDefFoundError) {
            }

            // stickerConfig is changed in place, and all later steps write into its lists.
            val stickerConfig = settingsList.getSettingsModel(UiConfigSticker::class.java)

            colors?.apply {
                val colorList = stickerConfig.stickerColorList
                // Supplied colors replace the defaults entirely, with the ColorPickerItem entry always kept
                // first.
                colorList.clear()
                colorList.add(
                    ColorPickerItem(
                        f_2.o
                    )
                )
                // A palette entry without a color value throws and stops the loop, so with three
                // colors where the second lacks a value, colorList ends up holding only the picker
                // entry and the first color.
                forEach {
                    colorList.add(
                        ColorOptionItem(
                            it.name,
                            ColorValue(
                                it.color?.value ?: throw RuntimeException("Sticker color value is not defined")
                            )
                        )
                    )
                }
            }
            // The default is stored in a static field, so it applies beyond this settings list.
            // Its SOLID and COLORIZED cases use TINT_STICKER and INK_STICKER, unlike the per-item
            // mapping further down.
            defaultPersonalStickerTintMode?.apply {
                ck.h_2.n =
                    when (this) {
                        TintMode.NONE -> ck.h_2.b_2.NO_OPTIONS
                        TintMode.SOLID -> ck.h_2.b_2.TINT_STICKER
                        TintMode.COLORIZED -> ck.h_2.b_2.INK_STICKER
                        TintMode.ADJUSTMENTS -> ck.h_2.b_2.ADJUSTMENT_OPTIONS
                    }
            }

            // The configured actions replace the option list in the order given, and an action
            // listed twice adds its entry twice.
            actions?.apply {
                val optionList = stickerConfig.optionList
                optionList.clear()

                for (action in this) {
                    optionList.add(
                        when (action) {
                            StickerAction.BRIGHTNESS -> OptionItem(12)
                            // COLOR adds two entries: f0_2(2, 0) is added inside the branch, and
                            // f0_2(1, 0) is then added by the outer add, so they appear in that
                            // order.
                            StickerAction.COLOR -> {
                                optionList.add(f0_2(2, 0))
                                f0_2(1, 0)
                            }
                            StickerAction.CONTRAST -> OptionItem(10)
                            StickerAction.OPACITY -> OptionItem(13)
                            StickerAction.REPLACE -> OptionItem(14)
                            StickerAction.SATURATION -> OptionItem(11)
                            StickerAction.STRAIGHTEN -> OptionItem(5)
                            StickerAction.REMOVE_BACKGROUND -> ly.img.android.pesdk.ui.panels.item.c_2(
                                15,
                                am.d_2.k,
                                il.c_2.l
                            )
                            // DURATION adds its own entry and then uses continue to skip the outer
                            // add, so only one item is added for it; actions with no branch are
                            // dropped by the else.
                            StickerAction.DURATION -> {
                                optionList.add(OptionItem(16))
                                continue
                            }
                            else -> continue // lets ignore other actions
                        }
                    )
                }
            }

            // The three groups are add/delete, flip/bring-to-front and undo/redo. takeIf and the
            // inner listOfNotNull drop the actions that are not listed, but empty groups stay in
            // the list, so canvasActions = [UNDO] passes the groups [], [] and [undo item] to
            // fillWithSpacers.
            canvasActions?.apply {
                SpaceItem.fillWithSpacers(
                    result = stickerConfig.quickOptionList,
                    groups = listOfNotNull(
                        listOfNotNull(
                            ImageIconItem(
                                0,
                                am.d_2.a,
                                ImageSource.create(il.c_2.a)
                            ).takeIf { this.contains(StickerCanvasAction.ADD) },
                            ImageIconItem(
                                7,
                                am.d_2.f,
                                ImageSource.create(il.c_2.f)
                            ).takeIf { this.contains(StickerCanvasAction.DELETE) }
                        ),
                        listOfNotNull(
                            ImageIconItem(
                                3,
                                am.d_2.h,
                                ImageSource.create(il.c_2.h)
                            ).takeIf { this.contains(StickerCanvasAction.FLIP) },
                            ImageIconItem(
                                6,
                                am.d_2.c,
                                ImageSource.create(il.c_2.F)
                            ).takeIf { this.contains(StickerCanvasAction.BRINGTOFRONT) }
                        ),
                        listOfNotNull(
                            HistoryOption(
                                9,
                                il.c_2.T,
                                false
                            ).takeIf { this.contains(StickerCanvasAction.UNDO) },
                            HistoryOption(
                                8,
                                il.c_2.A,
                                false
                            ).takeIf { this.contains(StickerCanvasAction.REDO) }
                        )
                    )
                )
            }

            // Copying the property into a local lets the null check smart-cast it for the loop
            // below.
            val categories = categories
            if (categories == null) {
                // The list is copied so that putting the personal entry first does not change
                // stickerListItems itself.
                val stickerLists = ArrayList(stickerListItems)
                if (personalStickers == true) {
                    stickerLists.add(0, a0_2())
                }
                stickerConfig.setStickerLists(stickerLists)
            } else {
                val assetConfig = settingsList.assetConfig
                // When categories are configured, the existing list is cleared in place and
                // rebuilt only from the configured categories, in their order.
                val stickerLists = stickerConfig.stickerLists
                stickerLists.clear()
                if (personalStickers == true) {
                    stickerLists.add(a0_2())
                }
                for (category in categories) {
                    val categoryId = category.identifier ?: throw RuntimeException("Sticker category must have an identifier")
                    // categoryItem is null when none of the loaded packs supplies this id.
                    val categoryItem = stickerCategoryDataSource.getItemById(categoryId, true)

                    // The provider runs before the items are handled, and it receives categoryItem
                    // even when that is null.
                    category.provider?.applyOn(settingsList, categoryItem)

                    val items = category.items
                    // There are three cases. With items, a new category is built. With no items
                    // and no known category, the entry is only logged and skipped. With no items
                    // and a known category, that category is reused with the name and thumbnail
                    // overrides.
                    if (items != null) {
                        val categoryAssetList = ArrayList<ImageStickerItem>(items.size)
                        for (item in items) {
                            val stickerId = item.identifier ?: throw RuntimeException("Sticker item must have an identifier")
                            // A matched sticker is changed in place, so the name and thumbnail
                            // overrides apply to the shared item from stickerDataSource.
                            val existingSticker: ly.img.android.pesdk.ui.panels.item.NamedItem? = stickerDataSource.getItemById(stickerId)
                            existingSticker?.apply {
                                item.name?.also { name = it }
                                item.thumbnailURI?.uri?.also { thumbnailSource = ImageSource.create(it) }
                            }
                            // stickerURI is required only when no existing ImageStickerItem matches. A new
                            // sticker is registered in the asset config before its list item is
                            // built, and its thumbnail falls back to the sticker image.
                            val sticker = (existingSticker as? ImageStickerItem) ?: run {
                                val stickerSource = item.stickerURI?.uri?.let { ImageSource.create(it) }
                                    ?: throw RuntimeException("Sticker stickerURI is missing")
                                assetConfig.addAsset(
                                    true,
                                    ck.h_2(
                                        stickerId,
                                        stickerSource,
                                        when (item.tintMode) {
                                            // An item without a tint mode is registered the same
                                            // way as TintMode.NONE.
                                            TintMode.NONE, null -> ck.h_2.b_2.NO_OPTIONS
                                            TintMode.SOLID -> ck.h_2.b_2.SOLID_STICKER
                                            TintMode.COLORIZED -> ck.h_2.b_2.COLORIZED_STICKER
                                            TintMode.ADJUSTMENTS -> ck.h_2.b_2.ADJUSTMENT_OPTIONS
                                        }
                                    )
                                )
                                ImageStickerItem(
                                    stickerId,
                                    item.name,
                                    item.thumbnailURI?.uri?.let { ImageSource.create(it) }
                                        ?: item.stickerURI?.uri?.let { ImageSource.create(it) }
                                )
                            }
                            categoryAssetList.add(sticker)
                        }

                        // The category thumbnail is chosen in this order: the category's own URI,
                        // then the known category's thumbnail, then the first item that has a
                        // thumbnail URI, and finally a fixed fallback.
                        val thumbnailSource = category.thumbnailURI?.uri?.let { ImageSource.create(it) }
                            ?: categoryItem?.thumbnailSource
                            ?: ImageSource.create(category.items?.find { it.thumbnailURI?.uri != null }?.thumbnailURI?.uri)
                            ?: ImageSource.create(ly.img.android.j_2.a)
                        // If neither the configuration nor a known category gives a name,
                        // categoryName stays null.
                        val categoryName = category.name ?: categoryItem?.name
                        stickerLists.add(e0_2(categoryId, categoryName, thumbnailSource, categoryAssetList))
                    } else if (categoryItem == null) {
                        // An unknown category without items is only logged, so the rest of the
                        // configured categories still load.
                        Log.i("ConfigLoader", "Does not found sticker category with id $categoryId")
                    } else {
                        // The overrides change the shared category item from
                        // stickerCategoryDataSource in place before it is added.
                        category.thumbnailURI?.uri?.also { categoryItem.thumbnailSource = ImageSource.create(it) }
                        category.name?.also { categoryItem.name = it }
                        stickerLists.add(categoryItem)
                    }
                }
            }
        } catch (ignore: NoClassDefFoundError) {
        }
    }
}
