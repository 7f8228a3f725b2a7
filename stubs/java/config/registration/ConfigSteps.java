// Stand-ins for the 18 configuration modules of the editor SDK that EditorConfigInitializer and
// StaticInitLoader name but the project does not contain (their assets are not part of it). Four
// of them register the project's tool panels that no registration of its own names, with their
// titles, as TransformToolRegistration does: the sticker tool and its two colour panels, the
// frame tool, the text colour panels and the audio overlay tool. The others register nothing.
package config.registration;

import com.cydalin.android.R;
import editorsettings.EditorSettings;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerInkToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerTintToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextBackgroundToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;
import ly.img.android.pesdk.ui.panels.StickerToolPanel;
import panel.PanelClassEntry;
import panel.PanelTitleEntry;

final class ConfigStep01 {
    static {
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_sticker_selection", StickerToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_sticker_selection", R.string.editor_tool_sticker));
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_sticker_ink_color", ColorOptionStickerInkToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_sticker_ink_color", R.string.editor_title_sticker_ink));
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_sticker_tint_color", ColorOptionStickerTintToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_sticker_tint_color", R.string.editor_title_sticker_tint));
    }

    // The panels are registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep03 {
    static {
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_frame", FrameToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_frame", R.string.editor_tool_frame));
    }

    // The panels are registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep07 {
    static {
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_text_foreground_color", ColorOptionTextForegroundToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_text_foreground_color", R.string.editor_title_text_foreground));
        UiState.getPanelRegistry(new PanelClassEntry(ColorOptionTextBackgroundToolPanel.TOOL_ID, ColorOptionTextBackgroundToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry(ColorOptionTextBackgroundToolPanel.TOOL_ID, R.string.editor_title_text_background));
    }

    // The panels are registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep10 {
    static {
        UiState.getPanelRegistry(new PanelClassEntry("imgly_tool_audio_overlay_options", AudioOverlayOptionsToolPanel.class));
        UiState.getTitleRegistry(new PanelTitleEntry("imgly_tool_audio_overlay_options", R.string.editor_tool_audio));
    }

    // The panels are registered when this class is initialized.
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep13 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep15 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep17 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep18 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep19 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep20 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep21 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep24 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep25 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep26 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep27 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep28 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep30 {
    static void register(final EditorSettings settings) {
    }
}

final class ConfigStep31 {
    static void register(final EditorSettings settings) {
    }
}
