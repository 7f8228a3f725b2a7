/*
 * Applies audio configuration to the UiConfigAudio model of a SettingsList, and acts only for the
 * VESDK product. Canvas actions rebuild the quick option list from the actions present in
 * canvasActions. Categories then replace the audio track lists: each AudioClipCategory becomes one
 * list entry whose tracks come from its AudioClip items, and each clip's AudioAsset is registered
 * with the settings' asset config along the way. A NoClassDefFoundError is swallowed, while other
 * exceptions, such as one for a missing category identifier, reach the caller.
 */
package ly.img.android.sdk.config

import android.util.Log
import datasource.DataSourceIdItemList
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.e_2
import resources.Icons
import resources.Labels

class AudioClass {

    /**
     * Allows to override the actions for the customizable quick option tools.
     */
    var canvasActions: Array<CanvasAction>? = null

    /**
     * Grouped audios in one category. Those created categories will be show as selectable
     * sources.
     */
    var categories: Array<AudioClipCategory>? = null

    /**
     * Only acts when the product is EditorProduct.VESDK. Canvas actions are applied before categories, so a null
     * categories array still keeps the canvas action changes.
     */
    fun applyOn(settingsList: SettingsList) {

        // we have the following exception blacklist
        //  * no class => ignore
        try {
            // Any other product leaves every setting untouched.
            if (settingsList.product !== EditorProduct.VESDK)
                return


            val uiAudio = settingsList.getSettingsModel(UiConfigAudio::class.java)

            val canvasActionList = canvasActions
            if (canvasActionList != null) {
                val optionList = uiAudio.quickOptionList

                // item 1 is the delete action, item 0 the play/pause action
                SpaceItem.fillWithSpacers(
                        result = optionList,
                        groups = listOf(
                                listOfNotNull(
                                        ImageIconItem(
                                                1,
                                                Labels.quickOptionLabel,
                                                ImageSource.create(Icons.iconDelete))
                                                .takeIf { canvasActionList.contains(CanvasAction.DELETE) }
                                ),

                                listOfNotNull(
                                        ImageOption(
                                                0,
                                                Labels.quickOptionLabel,
                                                ImageSource.create(Icons.iconPlayPauseOption))
                                                .takeIf { canvasActionList.contains(CanvasAction.PLAY_PAUSE) }
                                ),

                                emptyList()
                        )
                )
            }


            // Both lists start empty on each call, and the lookups below consult them before
            // building new entries.
            val idMap = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.NamedItem>()
            val idAudioMap = DataSourceIdItemList<AudioTrackItem>()

            // With no categories, the existing audioTrackLists are not cleared.
            val categories = categories ?: return


            val assetConfig = settingsList.assetConfig

            val filters = uiAudio.audioTrackLists
            // Configured categories fully replace the previous track lists, so an empty categories
            // array leaves none.
            filters.clear()
            for (category in categories) {
                // This throw is not caught by the NoClassDefFoundError handler, so it reaches the
                // caller with the track lists already cleared and possibly partly refilled.
                val categoryIdentifier = category.identifier
                        ?: throw RuntimeException("Filter category must have an id")

                val storedCategory = idMap.getItemById(categoryIdentifier, true)
                if (storedCategory != null) {
                    filters.add(storedCategory)
                    continue
                }

                val categoryFilters = category.items
                // A category without items is skipped entirely and adds no entry.
                if (categoryFilters == null) {
                    Log.i("ConfigLoader", "Does not found filter category with id $categoryIdentifier")
                    continue
                }


                val filterItems = ArrayList<AudioTrackItem>(categoryFilters.size)

                for (optionsConfig in categoryFilters) {
                    // For a clip not found by id, its asset is registered and its track item is
                    // used. Reading nativeAsset or nativeItem throws if the clip lacks an
                    // identifier, and nativeAsset also throws if the clip lacks an audioURI.
                    val option = idAudioMap.getItemById(optionsConfig.identifier)
                            ?: optionsConfig.let {
                                assetConfig.addAsset(true, it.nativeAsset)
                                it.nativeItem
                            }

                    filterItems.add(option)
                }

                // The thumbnail is optional, and its presence decides which e_2 overload is used.
                // A missing name becomes an empty string.
                val source = category.thumbnailURI?.uri?.let { ImageSource.create(it) }
                val name = category.name ?: ""
                if (source != null) {
                    filters.add(e_2(
                            categoryIdentifier,
                            name,
                            source,
                            filterItems))
                } else {
                    filters.add(e_2(
                            categoryIdentifier,
                            name,
                            filterItems))
                }
            }

        } catch (ignore: NoClassDefFoundError) {
        }
    } // applyOn


} // AudioClass
