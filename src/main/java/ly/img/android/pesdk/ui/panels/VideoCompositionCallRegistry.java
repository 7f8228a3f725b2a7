package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.f_2;
import ly.img.android.pesdk.backend.model.g_2;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events, keyed by "Class.EVENT" name, to a VideoCompositionToolPanel. Every handler
 * casts its second argument to that panel, so registering any other object throws
 * ClassCastException.
 */
public class VideoCompositionCallRegistry implements f_2 {

    private static f_2.a_2 initCall;

    /**
     * Runs the same way whether subscribe is true or false. The undo, redo, mute and video
     * start/stop handlers make this same onMenuChanged call, whichever of those events fired.
     */
    private static void onHistoryCreated(g_2 modelState, Object b,
            boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.d(HistoryState.class));
    }

    private static void onRedo(g_2 modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.d(HistoryState.class));
    }

    private static void onUndo(g_2 modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.d(HistoryState.class));
    }

    private static void onEndTimeChanged(g_2 modelState,
                                         Object object, boolean subscribe) {
        ((VideoCompositionToolPanel) object).p();
    }

    private static void onMuteStateChanged(g_2 modelState, Object b,
            boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.d(HistoryState.class));
    }

    private static void onStartTimeChanged(g_2 modelState,
            Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).p();
    }

    /**
     * Does nothing while subscribe is true, so o only sees tool stack changes and not the
     * subscription itself.
     */
    private static void onToolStackChanged(g_2 modelState,
                                 Object b, boolean subscribe) {
        if (subscribe) return;
        final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
        UiStateMenu uiStateMenu = modelState.d(UiStateMenu.class);
        panel.o(uiStateMenu);
    }

    private static void onVideoStart(g_2 modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.d(HistoryState.class));
    }

    private static void onVideoStop(g_2 modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.d(HistoryState.class));
    }

    private static void onPresentationTimeChanged(g_2 modelState,
            Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).p();
    }


    /**
     * Only reached through REFRESH_CALL, which the synchronous trim and video-list handlers pass
     * to modelState.c.
     */
    private static void saveState(g_2 modelState, Object b) {
        ((VideoCompositionToolPanel) b).k();
    }

    private static final g_2.a_2 REFRESH_CALL = VideoCompositionCallRegistry::saveState;

    /**
     * Must stay declared above the static block that fills it. Static initializers run in textual
     * order, so if it moved below, the map would still be null when put is called.
     */
    private static final HashMap<String, f_2.a_2> synchronyCalls = new HashMap<>();

    static {

        { // SYNCHRONOUS CALLS
            // The trim event names also appear in mainThreadCalls. The two maps are separate, so
            // both handlers stay registered and neither replaces the other.
            synchronyCalls.put("TrimSettings.END_TIME", (modelState, b, subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                // Skipped on subscribe, so REFRESH_CALL is only handed to modelState.c for real
                // changes.
                if (subscribe) {
                    return;
                }

                modelState.c(100, panel, REFRESH_CALL);
            });
            synchronyCalls.put("TrimSettings.START_TIME", (modelState, b, subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.c(100, panel, REFRESH_CALL);
            });
            synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", (modelState, b, subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.c(100, panel, REFRESH_CALL);
            });
            synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", (modelState, b,
                    subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.c(100, panel, REFRESH_CALL);
            });
        }

    }

    private static final HashMap<String, f_2.a_2> mainThreadCalls = new HashMap<>();

    static {

        { // MAIN_THREAD CALLS
            mainThreadCalls.put("HistoryState.HISTORY_CREATED", (modelState, b,
                    subscribe) -> onHistoryCreated(modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.REDO", (modelState, b, subscribe) -> onRedo
                    (modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.UNDO", (modelState, b, subscribe) -> onUndo
                    (modelState, b, subscribe));
            mainThreadCalls.put("TrimSettings.END_TIME", (modelState, b, subscribe) ->
                    onEndTimeChanged(modelState, b, subscribe));
            mainThreadCalls.put("TrimSettings.MUTE_STATE", (modelState, b, subscribe)
                    -> onMuteStateChanged(modelState, b, subscribe));
            mainThreadCalls.put("TrimSettings.START_TIME", (modelState, b, subscribe) ->
                    onStartTimeChanged(modelState, b, subscribe));
            mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", (modelState, b,
                    subscribe) -> onToolStackChanged(modelState, b, subscribe));
            mainThreadCalls.put("VideoState.VIDEO_START", (modelState, b, subscribe) ->
                    onVideoStart(modelState, b, subscribe));
            mainThreadCalls.put("VideoState.VIDEO_STOP", (modelState, b, subscribe) ->
                    onVideoStop(modelState, b, subscribe));
            mainThreadCalls.put("VideoState.PRESENTATION_TIME", (modelState, b, subscribe)
                    -> onPresentationTimeChanged(modelState, b, subscribe));
        }

    }

    /**
     * Stays empty, because no handler for this panel is registered here.
     */
    private static final HashMap<String, f_2.a_2> workerThreadCalls = new HashMap<>();

    /**
     * Each condition mirrors a group of mainThreadCalls entries. A group posts at most one
     * runnable, even when several names match. For example, UNDO and VIDEO_STOP together still
     * give one onMenuChanged call. The subscribe flag is ignored here.
     */
    private static void dispatchStateChanges(g_2 modelState, Object b,
                                             boolean subscribe) {
        final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);

        if (modelState.a("HistoryState.UNDO") || modelState.a
                ("HistoryState.REDO") || modelState.a("HistoryState.HISTORY_CREATED")
                || modelState.a("TrimSettings.MUTE_STATE") || modelState.a
                ("VideoState.VIDEO_START") || modelState.a("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    // HistoryState is read inside the runnable, so it reflects the state when the
                    // runnable runs, not when the event names were checked.
                    panel.onMenuChanged(modelState.d(HistoryState.class));
                }
            });
        }
        if(modelState.a("VideoState.PRESENTATION_TIME") || modelState.a
                ("TrimSettings.START_TIME") || modelState.a("TrimSettings.END_TIME")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.p();
                }
            });
        }
    }

    static {
        { // INIT CALL
            initCall = VideoCompositionCallRegistry::dispatchStateChanges;
        }
    }

    @Override
    public f_2.a_2 getInitCall() {
        return initCall;
    }

    /**
     * Returns the shared static map itself, so any change made through it affects every instance
     * of this registry.
     */
    @Override
    public Map<String, f_2.a_2> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, f_2.a_2> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, f_2.a_2> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
