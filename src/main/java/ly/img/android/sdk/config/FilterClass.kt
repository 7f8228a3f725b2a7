/*
 * Rebuilds the filter panel list from the configured categories, resolving each category and
 * filter by id against the bundled filter pack. Two lookup lists are built first, one with
 * category folders and one flat. Without categories, the panel gets one of them, chosen by
 * flattenCategories. Filters not found by id are created from a LUT or from color values and
 * registered as assets. Results go in either inside a category item or, when flattening, as loose
 * items.
 */
package ly.img.android.sdk.config

import android.util.Log
import datasource.DataSourceIdItemList
import filterasset.ColorFilterAsset
import filterasset.FilterAsset
import filterasset.LutFilterAsset
import filterpack.FilterPackProvider
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.panels.item.FilterCategoryItem
import ly.img.android.pesdk.ui.panels.item.FilterOption
import ly.img.android.pesdk.ui.panels.item.NamedItem

class FilterClass {
    var categories: Array<FilterCategoryClass>? = null
    var flattenCategories: Boolean? = null

    fun applyOn(settingsList: SavedState) {
        // Each lookup list is filled under skipIfNotExists, so a missing filter pack module leaves
        // it empty.
        val optionsWithEmptyFolders = DataSourceIdItemList<NamedItem>().also {
            skipIfNotExists { it.addAll(FilterPackProvider.getFilterPack()) }
        }
        val optionsFlat = DataSourceIdItemList<NamedItem>().also {
            skipIfNotExists { it.addAll(FilterPackProvider.getFilterPackWithoutFolders()) }
        }

        skipIfNotExists {
            with(settingsList.getSettingsModel(UiConfigFilter::class.java)) {

                categories?.let { cats ->
                    val assetConfig = settingsList.assetConfig
                    // The existing list is cleared, and the none option always comes first, ahead
                    // of every configured category.
                    val filterOptions = filterList.also { it.clear() }
                    filterOptions.add(FilterOption("imgly_filter_none", R.string.imgly_filter_none))

                    cats.forEach { fcc ->
                        val categoryId = fcc.identifier ?: throw RuntimeException("Filter category must have an id")
                        // A null category identifier throws out of applyOn, since skipIfNotExists
                        // only catches NoClassDefFoundError. Filter items need an identifier in
                        // the same way.
                        val foundCategory = optionsWithEmptyFolders.getItemById(categoryId, true)

                        // A hit in the flat list keeps the pack's filter and only overrides its
                        // name when one is given. A miss builds an asset: a LUT when lutURI has a
                        // uri, else a color filter when lightColor is set (darkColor is then
                        // required, as it is read with !!), else FilterAsset.NONE with an error
                        // log.
                        fcc.items?.map { fc ->
                            val itemID = fc.identifier ?: throw RuntimeException("The identifier of a filter is NOT optional")

                            var filterItem = optionsFlat.getItemById(fc.identifier)

                            if (filterItem != null) {
                                // Fill in information that are still optional
                                fc.name?.let { filterItem!!.name = it }
                            } else {
                                val fAsset: FilterAsset
                                val lutUri = fc.lutURI?.uri
                                if (lutUri != null) {
                                    fAsset = LutFilterAsset(itemID, ImageSource.create(lutUri)!!, fc.verticalTileCount, fc.horizontalTileCount)
                                } else if (fc.lightColor != null) {
                                    fAsset = ColorFilterAsset(itemID, fc.lightColor!!.value, fc.darkColor!!.value)
                                } else {
                                    Log.e("ConfigLoader", "Did not found filter item with id $itemID")
                                    fAsset = FilterAsset.NONE
                                }

                                assetConfig.addAsset(true, fAsset)

                                filterItem = FilterOption(itemID, fc.name)
                            }
                            filterItem
                        }?.let { items ->
                            if (flattenCategories == true) {
                                filterOptions.addAll(items)
                            } else {
                                val name = fcc.name ?: foundCategory?.name ?: ""
                                val thumbnail = fcc.thumbnailURI?.uri?.let {
                                    ImageSource.create(it)
                                } ?: foundCategory?.thumbnailSource ?: ImageSource.create(R.drawable.imgly_icon_placeholder)

                                val filterCategoryItem = FilterCategoryItem(categoryId, name, thumbnail, items)
                                filterOptions.add(filterCategoryItem)
                            }
                        } ?: run {
                            // Without items, a pack category is reused: flattened into its filters
                            // when it is a FilterCategoryItem, else added with any configured name
                            // or thumbnail written onto it. An unknown id adds nothing.
                            if (foundCategory != null) {
                                if (flattenCategories == true && foundCategory is FilterCategoryItem) {
                                    filterOptions.addAll(foundCategory.itemList)
                                } else {
                                    // Fill in information that are still optional
                                    fcc.thumbnailURI?.uri?.let { foundCategory.thumbnailSource = ImageSource.create(it) }
                                    fcc.name?.let { foundCategory.name = it }

                                    filterOptions.add(foundCategory)
                                }
                            } else {
                                Log.i("ConfigLoader", "Does not found filter category with id $categoryId")
                            }
                        }
                    }
                } ?: run {
                    filterList = if (flattenCategories == true) optionsFlat else optionsWithEmptyFolders
                }
            }
        }
    }
}
