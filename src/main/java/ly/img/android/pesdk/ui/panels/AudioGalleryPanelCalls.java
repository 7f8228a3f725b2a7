package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.f_2;
import ly.img.android.pesdk.backend.model.g_2;

/**
 * Handlers cast their panel to AudioGalleryToolPanel. Pause, resume and shutdown are synchrony
 * calls; there are no main-thread or worker events.
 */
public class AudioGalleryPanelCalls implements f_2 {

    private static final HashMap<String, f_2.a_2> synchronyCalls = new HashMap<String, f_2.a_2>();

    static {
        // Each lifecycle event maps to its own panel method, with no shared handler.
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

    private static void onPause(g_2 modelState, Object panel, boolean args) {
        ((AudioGalleryToolPanel) panel).x();
    }

    private static void onResume(g_2 modelState, Object panel, boolean args) {
        ((AudioGalleryToolPanel) panel).A();
    }

    private static void onShutdown(g_2 modelState, Object panel, boolean args) {
        ((AudioGalleryToolPanel) panel).D();
    }

    private static final HashMap<String, f_2.a_2> mainThreadCalls = new HashMap<String, f_2.a_2>();

    private static final HashMap<String, f_2.a_2> workerThreadCalls = new HashMap<String, f_2.a_2>();

    private static final f_2.a_2 initCall = (state, panel, args) -> {
        onInit(state, panel, args);
    };

    /**
     * Nothing is forwarded, so a pause, resume or shutdown that was already flagged is not
     * replayed. Only the cast runs, which throws for another panel type.
     */
    private static void onInit(g_2 modelState, Object object, boolean args) {
        final AudioGalleryToolPanel panel = (AudioGalleryToolPanel) object;
    }

    @Override
    public f_2.a_2 getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, f_2.a_2> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, f_2.a_2> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, f_2.a_2> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

}
