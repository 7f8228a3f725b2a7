/*
 * Applies the composition part of an editor configuration to a settings list, and only when the
 * product is VESDK. Canvas actions become the composition panel's quick options, and the
 * categories array rebuilds the video library list. clipTrim is passed on last. Each category is
 * looked up by id in a fresh DataSourceIdItemList; when no match comes back, it is built from its
 * own items, name and thumbnail. The whole body runs inside skipIfNotExists, so a
 * NoClassDefFoundError stops the remaining steps without an error.
 */
package ly.img.android.sdk.config

import android.util.Log
import datasource.DataSourceIdItemList
import ly.img.android.EditorProduct
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.panels.item.PersonalVideoClipsItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem

class CompositionClass {

    /**
     * Null skips the quick option step entirely; a non-null array, even an empty one, always runs
     * fillWithSpacers.
     */
    var canvasActions: Array<CanvasAction>? = null
    /**
     * Read only when categories is non-null; true puts a PersonalVideoClipsItem ahead of every
     * category.
     */
    var personalVideoClips: Boolean = false
    var clipTrim: ClipTrimClass? = null
    var categories: Array<VideoClipCategory>? = null


    fun applyOn(settingsList: SavedState) {
        skipIfNotExists {

            // region Video Editor
            if (settingsList.product == EditorProduct.VESDK) {
                with(settingsList.getSettingsModel(UiConfigComposition::class.java)) {
                    canvasActions?.let { options ->
                        val undoOptions = emptyList<BaseItem>()
                        // Only this middle group can hold an item: the play/pause option, present
                        // just when PLAY_PAUSE is in the array. The undo and info groups are
                        // always empty here.
                        val actionsOptions = listOfNotNull<BaseItem>(
                            if (!options.contains(CanvasAction.PLAY_PAUSE)) null else ImageOption(
                                0,
                                R.string.imgly_option_play_pause,
                                ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                            )
                        )
                        val infoOptions = emptyList<BaseItem>()

                        SpaceItem.fillWithSpacers(result = quickOptionList, groups = listOf(undoOptions, actionsOptions, infoOptions))
                    }
                }

                val dataSourceIdItemList = DataSourceIdItemList<NamedItem>()
                val videoClipDataSourceIdItemList = DataSourceIdItemList<VideoClipItem>()

                with(settingsList.getSettingsModel(UiConfigVideoLibrary::class.java)) {
                    // A null categories list leaves videoClipListIdList as it is. Any non-null list,
                    // even an empty one, clears it first.
                    categories?.let { inCategories ->
                        videoClipListIdList.clear()

                        if (personalVideoClips) {
                            videoClipListIdList.add(PersonalVideoClipsItem())
                        }

                        // Categories are added in array order. A null identifier throws a
                        // RuntimeException that skipIfNotExists does not catch, so earlier
                        // categories stay added and later ones are never reached.
                        inCategories.forEach { ourCategory ->
                            val categoryId = ourCategory.identifier ?: throw RuntimeException("Filter category must have an id")
                            val foundCategory = dataSourceIdItemList.getItemById(categoryId, true)

                            if (foundCategory != null) {
                                videoClipListIdList.add(foundCategory)
                            } else {
                                // A null items list adds nothing for this category and only logs.
                                // Otherwise each item takes the entry found under its id, else its
                                // nativeItem.
                                ourCategory.items?.let { foundItemsList ->
                                    val items = foundItemsList.map { preBaseItem ->
                                        videoClipDataSourceIdItemList.getItemById(preBaseItem.identifier) ?: preBaseItem.nativeItem
                                    }

                                    val thumbnail = ourCategory.thumbnailURI?.uri?.let {
                                        ImageSource.create(it)
                                    }
                                    val name = ourCategory.name ?: ""
                                    // The constructor without a thumbnail is used when
                                    // thumbnailURI or its uri is null.
                                    val videoClipCategoryItem =
                                        if (thumbnail != null) VideoClipCategoryItem(categoryId, name, thumbnail, items)
                                        else VideoClipCategoryItem(categoryId, name, items)
                                    videoClipListIdList.add(videoClipCategoryItem)
                                } ?: Log.i("ConfigLoader", "Does not found filter category with id $categoryId")
                            }
                        }
                    }
                }

                // Runs after the video library is rebuilt, and only for VESDK, since it sits
                // inside the product check.
                clipTrim?.applyOn(settingsList)
            }
            // endregion
        }
    }

}
