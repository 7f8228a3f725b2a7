/*
 * Maps event-name strings to handlers that pass state changes on to an
 * AudioOverlayOptionsToolPanel, which arrives as an untyped object, and hands those maps out
 * through the LayerCallbacks getters. Static initializer blocks put eight handlers into the
 * main-thread map and one into the worker map, and leave the synchrony map empty. The init call
 * checks the model state for six history, mute and video events. If any of them is present, it
 * posts a single panel refresh to the main thread. Every field is static, so each instance returns
 * the same shared maps and init call.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class AudioOverlayCallRegistry implements LayerCallbacks {
    /**
     * No code here puts entries into this map, so getSynchronyCalls hands out an empty map.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<>();
    private static LayerCallbacks.Call initCall;

    /**
     * Does nothing when subscribe is true; otherwise it reads the UiStateMenu from the model state
     * and lets the panel animate for it. The cast throws ClassCastException if b is not an
     * AudioOverlayOptionsToolPanel, and the same holds for every handler in this class.
     */
    private static void onAudioOverlaySelected(final ModelState modelState, Object b,
                                               boolean subscribe) {
        if(subscribe) return;
        UiStateMenu uiStateMenu = modelState.getStateModel(UiStateMenu.class);
        ((AudioOverlayOptionsToolPanel) b).animateForMenu(uiStateMenu);
    }

    /**
     * Like the undo, redo, mute and video handlers below, this ignores the subscribe flag and
     * refreshes the panel from the current HistoryState.
     */
    private static void onHistoryCreated(ModelState modelState, Object b,
                                         boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onRedo(ModelState modelState, Object b, boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onUndo(ModelState modelState, Object b, boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onMuteStateChanged(ModelState modelState, Object b,
                                           boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onToolStackChanged(ModelState modelState,
                                           Object b, boolean subscribe) {
        // Uses the same guard as onAudioOverlaySelected, so both events reach animateForMenu only
        // outside the subscribe pass.
        if (subscribe) return;
        final AudioOverlayOptionsToolPanel panel = ((AudioOverlayOptionsToolPanel) b);
        UiStateMenu uiStateMenu = modelState.getStateModel(UiStateMenu.class);
        panel.animateForMenu(uiStateMenu);
    }

    private static void onVideoStart(ModelState modelState, Object b, boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onVideoStop(ModelState modelState, Object b, boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    /**
     * Bound in the worker map under the same AUDIO_OVERLAY_SELECTED key that the main map sends to
     * onAudioOverlaySelected, so that one event name has two handlers, one in each table.
     */
    private static void onAudioOverlayRefresh(ModelState modelState, Object b, boolean subscribe) {
        ((AudioOverlayOptionsToolPanel) b).updateTitleText();
    }

    /**
     * Serves as the init call and ignores subscribe. It tests the six event names that the main
     * map otherwise handles one by one, and posts only one onMenuChanged task however many match,
     * so undo plus mute together still refresh once.
     */
    private static void dispatchStateChanges(ModelState modelState, Object b,
                                             boolean subscribe) {
        final AudioOverlayOptionsToolPanel panel = ((AudioOverlayOptionsToolPanel) b);

        if (modelState.hasEvent("HistoryState.UNDO") || modelState.hasEvent
                ("HistoryState.REDO") || modelState.hasEvent("HistoryState.HISTORY_CREATED")
                || modelState.hasEvent("TrimSettings.MUTE_STATE") || modelState.hasEvent
                ("VideoState.VIDEO_START") || modelState.hasEvent("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // HistoryState is fetched inside run, so the panel gets the state as it is
                    // when the task executes, not when it was posted.
                    panel.onMenuChanged(modelState.getStateModel(HistoryState.class));
                }
            });
        }
    }

    static {
        { // MAIN_THREAD CALLS
            // Keys are compared as plain strings, so each must be spelled exactly like the event
            // name; put replaces any earlier handler stored under the same key.
            mainThreadCalls.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", (modelState,
            b, subscribe) -> onAudioOverlaySelected(modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.HISTORY_CREATED", (modelState, b,
                    subscribe) -> onHistoryCreated(modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.REDO", (modelState, b, subscribe) -> onRedo
                    (modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.UNDO", (modelState, b, subscribe) -> onUndo
                    (modelState, b, subscribe));
            mainThreadCalls.put("TrimSettings.MUTE_STATE", (modelState, b, subscribe)
                    -> onMuteStateChanged(modelState, b, subscribe));
            mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", (modelState, b,
                    subscribe) -> onToolStackChanged(modelState, b, subscribe));
            mainThreadCalls.put("VideoState.VIDEO_START", (modelState, b, subscribe) ->
                    onVideoStart(modelState, b, subscribe));
            mainThreadCalls.put("VideoState.VIDEO_STOP", (modelState, b, subscribe) ->
                    onVideoStop(modelState, b, subscribe));
        }

    }

    static {
        { // WORKER_THREAD CALLS
            workerThreadCalls.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", (modelState,
            b, subscribe)
                    -> onAudioOverlayRefresh(modelState, b, subscribe));
        }
    }
    static {
        { // INIT CALL
            // The lambda only forwards its three arguments, so the init call behaves exactly like
            // dispatchStateChanges.
            initCall = (modelState, viewInterface, subscribe) -> dispatchStateChanges
                    (modelState, viewInterface, subscribe);
        }
    }

    @Override
    public LayerCallbacks.Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getSynchronyCalls() {
        // Returns the static map itself, so the same map object is shared by every instance.
        return synchronyCalls;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
