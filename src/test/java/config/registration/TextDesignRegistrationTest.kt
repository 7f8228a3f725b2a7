/*
 * Runs TextDesignToolRegistration alone and checks that both text design panels resolve by id to
 * their panel classes and titles.
 */
package config.registration

import editorsettings.EditorSettings
import ly.img.android.EditorProduct
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import org.junit.Assert.assertEquals
import org.junit.Test
import textdesign.TextDesignResources

class TextDesignRegistrationTest {
    @Test
    fun theTextDesignRegistrationAddsItsPanelsAndTitlesToTheUiState() {
        val settings = EditorSettings(EditorProduct.PESDK)
        TextDesignToolRegistration.register(settings)

        val uiState = settings.getModel(UiState::class.java)
        val menu = settings.getModel(UiStateMenu::class.java)
        for ((id, panel, title) in listOf(
            Triple("imgly_tool_text_design_options", TextDesignOptionToolPanel::class.java, TextDesignResources.TITLE_TEXT_DESIGN_OPTIONS),
            Triple("imgly_tool_text_design", TextDesignToolPanel::class.java, TextDesignResources.TITLE_TEXT_DESIGN)
        )) {
            // Each pass sets the panel as current and pushes the menu to the UiState before the
            // title is read.
            menu.currentPanel = UiState.findPanel(id)!!
            uiState.setMenuState(menu)
            assertEquals(panel, menu.currentPanel.panelClass)
            // The two panels carry different titles, TITLE_TEXT_DESIGN_OPTIONS and
            // TITLE_TEXT_DESIGN.
            assertEquals(title, uiState.getCurrentTitle()!!.titleRes)
        }
    }
}
