package config.registration;

import editorsettings.EditorSettings;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel;
import panel.PanelClassEntry;
import panel.PanelTitleEntry;
import videolibrary.VideoLibraryResources;

/**
 * Registers the video library tool panel and its title.
 */
final class VideoLibraryToolRegistration {
    static {
        // The static block runs once, on first initialization. The key string links the panel
        // class to its title resource.
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_video_library", VideoLibraryToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_video_library",
                VideoLibraryResources.TITLE_VIDEO_LIBRARY));
    }

    // The panel is registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}
