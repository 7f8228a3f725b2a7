package config.registration;

import editorsettings.EditorSettings;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import panel.PanelClassEntry;
import panel.PanelTitleEntry;
import transform.TransformResources;

/**
 * Registers the transform tool panel and its title.
 */
final class TransformToolRegistration {
    static {
        // The static block runs once, on first initialization. The key string links the panel
        // class to its title resource.
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_transform", TransformToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_transform",
                TransformResources.TITLE_TRANSFORM));
    }

    // The panel is registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}
