/*
 * Maps two panel ids, text design and its options, to their panel classes and their own title
 * resources. This happens in the static initializer, so the empty register method adds nothing.
 * The registration runs once, on class initialization, which either loadAll or the fourth step of
 * configure triggers.
 */
package config.registration;

import editorsettings.EditorSettings;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel;
import panel.PanelClassEntry;
import panel.PanelTitleEntry;
import textdesign.TextDesignResources;

/**
 * Registers the text design tool panels and their titles.
 */
final class TextDesignToolRegistration {
    static {
        // The options panel is registered before the main text design panel. Each panel entry and
        // its title entry use the same id string.
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_text_design_options", TextDesignOptionToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_text_design_options",
                TextDesignResources.TITLE_TEXT_DESIGN_OPTIONS));
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_text_design", TextDesignToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_text_design",
                TextDesignResources.TITLE_TEXT_DESIGN));
    }

    // The panels are registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}
