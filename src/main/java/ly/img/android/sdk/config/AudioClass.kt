package ly.img.android.sdk.config

import android.util.Log
import datasource.DataSourceIdItemList
import ly.img.android.d_2
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.a_2
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.panels.item.b0_2
import ly.img.android.pesdk.ui.panels.item.d0_2
import ly.img.android.pesdk.ui.panels.item.e_2
import ly.img.android.pesdk.ui.panels.item.f_2
import ly.img.android.pesdk.ui.panels.item.q0_2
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
     * Only acts when r() is d_2.VESDK. Canvas actions are applied before categories, so a null
     * categories array still keeps the canvas action changes.
     */
    fun applyOn(settingsList: a_2) {

        // we have the following exception blacklist
        //  * no class => ignore
        try {
            // For any other value nothing is changed, including the canvas actions.
            if (settingsList.product !== d_2.VESDK)
                return


            val uiAudio = settingsList.getSettingsModel(UiConfigAudio::class.java)

            val canvasActionList = canvasActions
            if (canvasActionList != null) {
                // Each group holds at most one item. An action missing from canvasActions yields
                // an empty group, and the third group is always empty.
                val optionList = uiAudio.quickOptionList

                // item 1 is the delete action, item 0 the play/pause action
                d0_2.fillWithSpacers(
                        result = optionList,
                        groups = listOf(
                                listOfNotNull(
                                        b0_2(
                                                1,
                                                Labels.quickOptionLabel,
                                                ImageSource.create(Icons.iconDelete))
                                                .takeIf { canvasActionList.contains(CanvasAction.DELETE) }
                                ),

                                listOfNotNull(
                                        q0_2(
                                                0,
                                                Labels.quickOptionLabel,
                                                ImageSource.create(Icons.iconPlayPauseOption))
                                                .takeIf { canvasActionList.contains(CanvasAction.PLAY_PAUSE) }
                                ),

                                emptyList()
                        )
                )
            }


            val idMap = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.a_2>()
            val idAudioMap = DataSourceIdItemList<f_2>()

            // Null categories keeps the existing filter list. An empty array clears it below.
            val categories = categories ?: return


            val assetConfig = settingsList.assetConfig

            val filters = uiAudio.audioTrackLists
            filters.clear()
            for (category in categories) {
                // This throw is not caught here. Categories earlier in the array are already
                // added, and the rest are not.
                val categoryIdentifier = category.identifier
                        ?: throw RuntimeException("Filter category must have an id")

                val storedCategory = idMap.getItemById(categoryIdentifier, true)
                if (storedCategory != null) {
                    filters.add(storedCategory)
                    continue
                }

                val categoryFilters = category.items
                // A category with null items adds nothing and is only logged.
                if (categoryFilters == null) {
                    Log.i("ConfigLoader", "Does not found filter category with id $categoryIdentifier")
                    continue
                }


                val filterItems = ArrayList<f_2>(categoryFilters.size)

                for (optionsConfig in categoryFilters) {
                    val option = idAudioMap.getItemById(optionsConfig.identifier)
                            ?: optionsConfig.let {
                                // nativeAsset and nativeItem are lazy, so a clip without
                                // identifier or audioURI throws here. That aborts the remaining
                                // categories.
                                assetConfig.addAsset(true, it.nativeAsset)
                                it.nativeItem
                            }

                    filterItems.add(option)
                }

                // The thumbnail is optional. Without a resolvable URI the constructor without an
                // image is used, and a null name becomes "".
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
