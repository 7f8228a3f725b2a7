/*
 * Registers four video editor tools on VESDK settings. Then, for each panel id, it makes that
 * panel current and checks the panel class and the title that UiState reports.
 */
package config.registration

import editorsettings.EditorSettings
import ly.img.android.EditorProduct
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import composition.CompositionResources
import videolibrary.VideoLibraryResources
import org.junit.Assert.assertEquals
import org.junit.Test
import transform.TransformResources
import trim.TrimResources

class PanelRegistrationTest {
    @Test
    fun toolRegistrationsAddTheirPanelAndTitleToTheUiState() {
        val settings = EditorSettings(EditorProduct.VESDK)
        TransformToolRegistration.register(settings)
        TrimToolRegistration.register(settings)
        VideoLibraryToolRegistration.register(settings)
        CompositionToolRegistration.register(settings)

        val uiState = settings.getModel(UiState::class.java)
        // UiState and UiStateMenu come from the same settings, so a menu state set on the UiState
        // here is the one its title is read from.
        val menu = settings.getModel(UiStateMenu::class.java)
        // The composition registration adds two panels, the composition panel and its trim panel,
        // and both share TITLE_COMPOSITION.
        for ((id, panel, title) in listOf(
            Triple("imgly_tool_transform", TransformToolPanel::class.java, TransformResources.TITLE_TRANSFORM),
            Triple("imgly_tool_trim", VideoTrimToolPanel::class.java, TrimResources.TITLE_TRIM),
            Triple("imgly_tool_video_library", VideoLibraryToolPanel::class.java, VideoLibraryResources.TITLE_VIDEO_LIBRARY),
            Triple("imgly_tool_composition", VideoCompositionToolPanel::class.java, CompositionResources.TITLE_COMPOSITION),
            Triple("imgly_tool_composition_trim", VideoCompositionTrimToolPanel::class.java, CompositionResources.TITLE_COMPOSITION)
        )) {
            // The non-null assertion fails here if the id was never registered.
            menu.currentPanel = UiState.findPanel(id)!!
            // The menu must be pushed to the UiState after the panel change, because the title is
            // read from the UiState.
            uiState.setMenuState(menu)
            assertEquals(panel, menu.currentPanel.panelClass)
            assertEquals(title, uiState.getCurrentTitle()!!.titleRes)
        }
    }
}
