/*
 * Base activity for the editor. It builds the StateHandler, hands out themed contexts and
 * inflaters, routes activity results to callbacks, and ties the editor preview and HTTP cache to
 * the lifecycle. onCreate sets up the cache, the inflater, the resources and the theme-0 wrapper.
 * The StateHandler is created lazily by initStateHandler or getStateHandler, taken in order from
 * the instance retained across a configuration change, the SettingsList saved in the Bundle, or
 * the settings in the launch intent. Retention and saving split the work: a configuration change
 * retains the handler, and any other save writes a SettingsList.
 */
package ly.img.android.pesdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.AppContext;
import ly.img.android.EditorProduct;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.EditorPreview;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.utils.ThreadUtils;
import resources.EditorResources;

public class ImgLyActivity extends AppCompatActivity implements ImgLyContext {

    /**
     * Size in megabytes of the HTTP response cache. installHttpCache multiplies it out in int
     * arithmetic, so 12 gives 12 * 1024 * 1024 = 12582912 bytes, and a value of 2048 or more would
     * overflow.
     */
    public static int cacheSizeMb = 12;

    public interface OnActivityResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Request codes start at 0 and grow by one per startForResult call; they are only read and
     * increased inside main-thread tasks.
     */
    private int nextRequestCode = 0;
    /**
     * Maps each pending request code to its callback. An entry is removed when its result arrives,
     * and all entries are dropped when the activity finishes.
     */
    private final HashMap<Integer, OnActivityResultCallback> resultCallbacks = new HashMap<>();
    private ActivityBuilder settings = null;
    private StateHandler stateHandler = null;

    protected String primaryKey = null;
    protected String secondaryKey = null;
    /**
     * Bundle key under which onSaveInstanceState stores the SettingsList and initStateHandler
     * reads it back.
     */
    private static String settingsListKey = "settingsList";
    private EditorContextWrapper themedContext;
    private LayoutInflater layoutInflater;
    private EditorResources editorResources;
    private EditorPreview preview;
    /**
     * Fair lock, so that concurrent first calls to initStateHandler create and attach the handler
     * only once.
     */
    private Lock stateLock = new ReentrantLock(true);

    /**
     * An ImgLyContext applies the theme through its own wrapper. Any other context gets a plain
     * ContextThemeWrapper.
     */
    public static LayoutInflater inflaterFor(Context context, int theme) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).inflaterWithTheme(theme);
        } else {
            return LayoutInflater.from(new ContextThemeWrapper(context, theme));
        }
    }

    public static LayoutInflater inflaterOf(Context context) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).getInflater();
        } else {
            return LayoutInflater.from(context);
        }
    }

    /**
     * Throws for a non-ImgLyContext. Theme 0 returns the shared wrapper, not a new one.
     */
    public static EditorContextWrapper themeWrapperOf(Context context) {
        if (context instanceof ImgLyContext) {
            return ((ImgLyContext) context).themedContextFor(0);
        } else {
            throw new IllegalArgumentException("Context needs to be an ImgLyContext");
        }
    }

    /**
     * Searches depth first in child order and returns the first EditorPreview it meets. A child
     * group is searched fully before its later siblings, rootView itself is not tested, and the
     * result is null if nothing matches.
     */
    public EditorPreview findEditorPreview(ViewGroup rootView) {
        EditorPreview current;

        for (int i = 0; i < rootView.getChildCount(); i++) {
            final View v = rootView.getChildAt(i);

            if (v instanceof EditorPreview) {
                current = (EditorPreview) v;
                return current;
            }

            if (v instanceof ViewGroup) {
                current = findEditorPreview((ViewGroup) v);

                if (current != null) {
                    return current;
                }
            }
        }

        return null;
    }

    /**
     * The request code and callback are registered in the same main-thread task that launches the
     * intent, so the pair exists before onActivityResult looks it up.
     */
    public void startForResult(final Intent intent, final OnActivityResultCallback callback) {
        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
            @Override
            public void run() {
                final int requestCOde = nextRequestCode++;
                resultCallbacks.put(requestCOde, callback);
                startActivityForResult(intent, requestCOde);
            }
        });
    }

    /**
     * This method returns the preview found in the view hierarchy
     *
     * @return the current preview or null
     */
    public EditorPreview getEditorPreview() {
        // Only a found preview is cached; while none exists, the hierarchy is searched again on
        // each call.
        if (preview == null) {
            preview = findEditorPreview((ViewGroup) getWindow().getDecorView().getRootView());
        }
        return preview;
    }

    /**
     * This method returns the editor settings
     *
     * @return ActivityBuilder
     */
    public ActivityBuilder getSettings() {
        //noinspection deprecation
        return settings != null ? settings : (settings = ActivityBuilder.fromIntent(super.getIntent()));
    }

    /**
     * Null means no product, and initStateHandler then uses the StateHandler constructor without
     * one. Subclasses override this to return their product.
     */
    protected EditorProduct getSdkProduct() {
        return null;
    }

    /**
     * This method is used to install the httpCache
     */
    protected void installHttpCache() {
        try {
            // Prefers the external cache directory and falls back to the internal one when the
            // external directory is null or does not exist.
            File cacheDir = AppContext.getAppContext().getExternalCacheDir();
            if (cacheDir == null || !cacheDir.exists()) {
                cacheDir = AppContext.getAppContext().getCacheDir();
            }
            HttpResponseCache.install(new File(cacheDir, "http"), cacheSizeMb * 1024 * 1024);
        } catch (IOException e) {
            // On failure the error is printed, and the activity runs on without an installed
            // cache.
            e.printStackTrace();
        }
    }

    /**
     * Creates the state handler if there is none yet, taken from the retained instance,
     * the saved state or the settings of the intent.
     */
    public boolean initStateHandler(Bundle savedState) {
        // Holds the lock across the check and the creation, so another caller sees either no
        // handler or the attached one.
        stateLock.lock();
        boolean init;
        // The null check is assigned to init, so the method returns true only when this call
        // created or adopted the handler.
        if (init = stateHandler == null) {
            // After a configuration change, this is the handler the previous instance returned
            // from onRetainCustomNonConfigurationInstance.
            StateHandler stateHandler = (StateHandler) getLastCustomNonConfigurationInstance();

            // Try to restore old StateHandler
            if (stateHandler == null) {
                final SettingsList restoreState = savedState == null ? null : savedState.getParcelable(settingsListKey);

                if (restoreState != null) {
                    stateHandler = new StateHandler(this, restoreState);
                    // The SettingsList is released once the handler is built from it, here and on
                    // the intent path below.
                    restoreState.release();
                }

                if (stateHandler == null) {
                    final SettingsList settingsList = getSettings().getSettingsList();
                    final EditorProduct product = getSdkProduct();

                    if (product == null) {
                        stateHandler = new StateHandler(this, settingsList);
                    } else {
                        stateHandler = new StateHandler(this, product, settingsList);
                    }
                    settingsList.release();
                }
            }
            // Attached in all three cases, so a retained handler is rebound to this new activity
            // instance.
            stateHandler.attachActivity(this);
            this.stateHandler = stateHandler;
        }
        stateLock.unlock();

        return init;
    }

    /**
     * This method is used to flush the http cache
     */
    protected void flushHttpCache() {
        // getInstalled returns null when no cache was installed, and then nothing is flushed.
        final HttpResponseCache cache = HttpResponseCache.getInstalled();

        if (cache != null) {
            cache.flush();
        }
    }

    //<editor-fold desc="Context Implementation">
    @Override
    public ImgLyActivity getEditorActivity() {
        return this;
    }

    @Override
    public LayoutInflater getInflater() {
        return layoutInflater;
    }

    @Override
    public AssetConfig getConfig() {
        return getStateHandler().getStateModel(AssetConfig.class);
    }

    //</editor-fold>

    @Deprecated
    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public StateHandler getStateHandler() {
        // This lazy path passes no Bundle, so it can only reuse a retained handler or build one
        // from the intent settings.
        if (stateHandler == null) {
            initStateHandler(null);
        }
        return stateHandler;
    }

    @Override
    public EditorContextWrapper themedContextFor(int theme) {
        // Theme 0 returns the shared wrapper made in onCreate or setTheme; any other theme creates
        // a fresh wrapper on each call.
        if (theme == 0) {
            return this.themedContext;
        } else {
            return new EditorContextWrapper(this, theme);
        }
    }

    @Override
    public LayoutInflater inflaterWithTheme(int theme) {
        if (theme == 0) {
            return layoutInflater;
        } else {
            return LayoutInflater.from(new EditorContextWrapper(this, theme));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removing the entry means each callback runs at most once; a code with no entry is only
        // logged.
        final OnActivityResultCallback callback = resultCallbacks.remove(requestCode);

        if (callback != null) {
            // The callback runs as a worker task, not on the thread that delivered the result.
            ThreadUtils.getWorker().addTask(new ThreadUtils.NamedThread2("onActivityResult") {
                @Override
                public void run() {
                    callback.onResult(resultCode, data);
                }
            });
        } else {
            Log.e("IMGLY", "OnActivityResult callback is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        installHttpCache();

        layoutInflater = LayoutInflater.from(this);

        editorResources = new EditorResources(this);

        themedContext = new EditorContextWrapper(this, 0);

        primaryKey = getSettings().getBroadcastName();
        secondaryKey = getSettings().getBroadcastPermission();

        // Only a fresh start, with nothing retained, acquires the GL render. onDestroy releases it
        // only when finishing, so the render carries over when the activity is recreated for a
        // configuration change.
        if (getLastCustomNonConfigurationInstance() == null) {
            ThreadUtils.acquireGlRender();
        }
    }

    @Override
    protected void onDestroy() {
        // Points ImageSource at a wrapper built on the application context with the current theme,
        // replacing the activity-based wrapper set in setTheme.
        final int currentThemeId = stateHandler.getStateModel(UiConfigTheme.class).getTheme();
        ImageSource.setContextThemeWrapper(new ContextThemeWrapper(AppContext.getAppContext(), currentThemeId));

        // Teardown runs only when finishing; on a configuration change, the StateHandler and the
        // GL render stay for the next instance.
        if (isFinishing()) {
            final EditorPreview preview = getEditorPreview();
            if (preview != null) {
                preview.releasePreview();
            }

            flushHttpCache();

            ThreadUtils.saveReleaseGlRender();

            resultCallbacks.clear();

            settings = null;
            stateHandler = null;
            themedContext = null;
            layoutInflater = null;
            editorResources = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        final EditorPreview preview = getEditorPreview();
        if (preview != null) {
            preview.pausePreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final EditorPreview preview = getEditorPreview();
        if (preview != null) {
            preview.resumePreview();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The returned handler reaches the next instance through
        // getLastCustomNonConfigurationInstance, which both onCreate and initStateHandler check.
        stateHandler.prepareForRetain();
        return stateHandler;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // A configuration change is covered by the retained handler, so a SettingsList is written
        // only when the activity may be rebuilt from scratch.
        if (!isChangingConfigurations()) {
            final SettingsList settingsList = getStateHandler().createSavedState();
            savedState.putParcelable(settingsListKey, settingsList);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setTheme(int resId) {
        super.setTheme(resId);

        // Rebuilds the inflater, resources and shared wrapper with the new theme, so later theme-0
        // requests match it. It also hands ImageSource a wrapper with this theme.
        layoutInflater = LayoutInflater.from(new EditorContextWrapper(this, resId));
        editorResources = new EditorResources(new EditorContextWrapper(this, resId));
        themedContext = new EditorContextWrapper(this, resId);

        ImageSource.setContextThemeWrapper(new EditorContextWrapper(this, resId));
    }

    public static class EditorContextWrapper extends ContextThemeWrapper implements ImgLyContext {

        /**
         * Only a weak reference to the activity is stored.
         */
        private final WeakReference<ImgLyActivity> activityRef;
        /**
         * Every ImgLyContext method below delegates to the activity through activityRef, so a
         * wrapper of any theme shares the activity's StateHandler, config and theme-0 inflater.
         */
        public EditorContextWrapper(ImgLyActivity imgLyActivity, int theme) {
            super(imgLyActivity, theme);
            activityRef = new WeakReference<>(imgLyActivity);
        }

        @Override
        public ImgLyActivity getEditorActivity() {
            return activityRef.get();
        }

        @Override
        public LayoutInflater getInflater() {
            return activityRef.get().getInflater();
        }

        @Override
        public AssetConfig getConfig() {
            return activityRef.get().getConfig();
        }

        @Override
        public StateHandler getStateHandler() {
            return activityRef.get().getStateHandler();
        }

        @Override
        public EditorContextWrapper themedContextFor(int theme) {
            return activityRef.get().themedContextFor(theme);
        }

        @Override
        public LayoutInflater inflaterWithTheme(int theme) {
            return activityRef.get().inflaterWithTheme(theme);
        }
    }

}
