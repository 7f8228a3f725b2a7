/*
 * Maps two panel ids, the composition tool and its trim tool, to their panel classes and gives
 * both the same title resource. The static initializer does this work, so it runs once per class
 * loader, on the class's first initialization. Either StaticInitLoader.loadAll or the empty
 * register call from EditorConfigInitializer triggers that initialization.
 */
package config.registration;

import composition.CompositionResources;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import panel.PanelClassEntry;
import panel.PanelTitleEntry;

/**
 * Registers the video composition tool panels and their titles.
 */
final class CompositionToolRegistration {
    static {
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_composition", VideoCompositionToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_composition",
                CompositionResources.TITLE_COMPOSITION));
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_composition_trim", VideoCompositionTrimToolPanel.class));
        // The trim panel reuses TITLE_COMPOSITION rather than a title of its own.
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_composition_trim",
                CompositionResources.TITLE_COMPOSITION));
    }

    // The panels are registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}
