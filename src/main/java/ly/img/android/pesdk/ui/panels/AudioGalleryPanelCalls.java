/*
 * Ties three editor lifecycle events (pause, resume and shutdown) to an AudioGalleryToolPanel,
 * calling its x, A and D in turn. All three handlers sit in the synchrony map, while the
 * main-thread and worker-thread maps stay empty. The init call only casts its argument, so nothing
 * reaches the panel until one of these events arrives.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;

public class AudioGalleryPanelCalls implements LayerCallbacks {

    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        // Each handler casts the Object argument to AudioGalleryToolPanel; none of the three reads
        // the boolean argument.
        synchronyCalls.put("EditorShowState.PAUSE", (state, o, args) -> {
            onPause(state, o, args);
        });
        synchronyCalls.put("EditorShowState.RESUME", (state, o, args) -> {
            onResume(state, o, args);
        });
        synchronyCalls.put("EditorShowState.SHUTDOWN", (state, o, args) -> {
            onShutdown(state, o, args);
        });
    }

    private static void onPause(ModelState modelState, Object panel, boolean args) {
        ((AudioGalleryToolPanel) panel).x();
    }

    private static void onResume(ModelState modelState, Object panel, boolean args) {
        ((AudioGalleryToolPanel) panel).A();
    }

    private static void onShutdown(ModelState modelState, Object panel, boolean args) {
        ((AudioGalleryToolPanel) panel).D();
    }

    /**
     * This map and workerThreadCalls hold no entries; the getters return them as they are.
     */
    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final LayerCallbacks.Call initCall = (state, panel, args) -> {
        onInit(state, panel, args);
    };

    private static void onInit(ModelState modelState, Object object, boolean args) {
        // Throws ClassCastException for any other panel type; no panel method is called here.
        final AudioGalleryToolPanel panel = (AudioGalleryToolPanel) object;
    }

    @Override
    public LayerCallbacks.Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

}
