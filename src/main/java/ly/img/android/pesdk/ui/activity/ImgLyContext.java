package ly.img.android.pesdk.ui.activity;

import android.view.LayoutInflater;

import statehandler.StateHandlerContext;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * Implemented by the activity and its wrappers. In themedContextFor and inflaterWithTheme, theme 0
 * selects the activity's shared objects.
 */
public interface ImgLyContext extends StateHandlerContext {

    /**
     * Returns the editor activity of the context.
     */
    ImgLyActivity getEditorActivity();

    /**
     * Returns a {@link LayoutInflater} handled of this context
     */
    LayoutInflater getInflater();

    /**
     * Returns the current applied {@link AssetConfig}
     */
    AssetConfig getConfig();

    /**
     * This method creates a ContextWrapper
     */
    ImgLyActivity.EditorContextWrapper themedContextFor(int theme);

    /**
     * This methods creates a LayoutInflater with the given theme and this context.
     */
    LayoutInflater inflaterWithTheme(int theme);

}
