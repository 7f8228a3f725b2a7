package ly.img.android.pesdk.ui.model.state

import assets.AssetReference
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import menu.PanelData
import menu.TitleData

/**
 * This class holds the UI state of the menu.
 */
class UiState
/**
 * Constructs the settings class.
 */
    : ImglyState() {

    // Only the id is kept. The title is looked up on every getCurrentTitle call, so the result
    // follows whatever is registered at that moment.
    private var currentTitleId: String? = null

    /**
     * Sets the current menu title id from the given menu state
     *
     * @param menuState the state of the menu
     */
    fun setMenuState(menuState: UiStateMenu) {
        currentTitleId = menuState.currentPanel.id
    }

    /**
     * Returns the current menu [TitleData]
     *
     * @return Instance of [TitleData]
     */
    fun getCurrentTitle(): TitleData? {
        // Before the first setMenuState there is no id, so this returns null without touching the
        // registry.
        val id = currentTitleId ?: return null
        return titles.findById(id)
    }

    companion object {
        /**
         * These registries live in the companion object. Every UiState instance shares them, and
         * getPanelRegistry and getTitleRegistry add to them rather than only reading.
         */
        private var titles = AssetReference(TitleData::class.java)
        private var panels = AssetReference(PanelData::class.java)

        /**
         * Returns registered panels as [AssetReference]
         *
         * @param panel the panel to add
         * @return an AssetReference object
         */
        @JvmStatic
        fun getPanelRegistry(panel: PanelData) = panels.add(panel)

        /**
         * Returns registered titles as [AssetReference]
         *
         * @param title the title to add
         * @return an AssetReference object
         */
        @JvmStatic
        fun getTitleRegistry(title: TitleData) = titles.add(title)

        /**
         * Returns the panel object which is registered at the given panel id
         *
         * @param id the id of the panel you are looking for
         * @return a PanelData object
         */
        fun findPanel(id: String) = panels.findById(id)
    }
}
