/*
 * Registers a panel entry and a title entry for tool_a through UiState's static registry methods,
 * then points the menu's current panel at that entry. It checks that UiState resolves the title
 * from the registry. The entries are added through UiState itself, not through this settings
 * list's model.
 */
package ly.img.android.pesdk.ui.model.state

import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import panel.PanelClassEntry
import panel.PanelTitleEntry

class UiStateTest {
    @Test
    fun theTitleFollowsTheCurrentPanelFromTheSharedRegistry() {
        val list = SettingsList(EditorProduct.PESDK)
        val uiState = list.getModel(UiState::class.java)
        // Before any menu state is set, there is no current title.
        assertNull(uiState.getCurrentTitle())
        UiState.getPanelRegistry(PanelClassEntry("tool_a", Any::class.java))
        UiState.getTitleRegistry(PanelTitleEntry("tool_a", 7))
        // findPanel returns the entry registered above; the !! fails if it is missing.
        val menu = list.getModel(UiStateMenu::class.java).apply { currentPanel = UiState.findPanel("tool_a")!! }
        uiState.setMenuState(menu)
        // The title resource is the 7 registered for tool_a above.
        assertEquals(7, uiState.getCurrentTitle()!!.titleRes)
    }
}
