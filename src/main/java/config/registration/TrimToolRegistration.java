package config.registration;

import editorsettings.EditorSettings;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import panel.PanelClassEntry;
import panel.PanelTitleEntry;
import trim.TrimResources;

/**
 * Registers the trim tool panel and its title.
 */
final class TrimToolRegistration {
    static {
        // The static block runs once, on first initialization. The key ties the panel class to its
        // title.
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_trim", VideoTrimToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_trim",
                TrimResources.TITLE_TRIM));
    }

    // The panel is registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}
