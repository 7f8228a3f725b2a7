/*
 * Routes model-state events to a VideoCompositionToolPanel through three static tables and an init
 * call, all handed out by the LayerCallbacks getters. Four trim and composition events in the
 * synchrony table enqueue a saveState callback for the panel through ModelState.enqueue. The
 * main-thread table refreshes the menu from HistoryState, updates the time labels, or updates
 * visibility from UiStateMenu. The init call checks for the same groups of events and posts up to
 * two main-thread tasks, while the worker table gets no entries.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class VideoCompositionCallRegistry implements LayerCallbacks {

    /**
     * Assigned in the last static block to a reference to dispatchStateChanges.
     */
    private static LayerCallbacks.Call initCall;

    private static void onHistoryCreated(ModelState modelState, Object b,
            boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onRedo(ModelState modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onUndo(ModelState modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    /**
     * END_TIME, START_TIME and PRESENTATION_TIME all end in updateTimeLabels, whatever the
     * subscribe flag is.
     */
    private static void onEndTimeChanged(ModelState modelState,
                                         Object object, boolean subscribe) {
        ((VideoCompositionToolPanel) object).updateTimeLabels();
    }

    private static void onMuteStateChanged(ModelState modelState, Object b,
            boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onStartTimeChanged(ModelState modelState,
            Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).updateTimeLabels();
    }

    private static void onToolStackChanged(ModelState modelState,
                                 Object b, boolean subscribe) {
        // Only the pass with subscribe false reads the UiStateMenu; this panel then gets
        // updateVisibility rather than an animation call.
        if (subscribe) return;
        final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
        UiStateMenu uiStateMenu = modelState.getStateModel(UiStateMenu.class);
        panel.updateVisibility(uiStateMenu);
    }

    private static void onVideoStart(ModelState modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onVideoStop(ModelState modelState, Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onPresentationTimeChanged(ModelState modelState,
            Object b, boolean subscribe) {
        ((VideoCompositionToolPanel) b).updateTimeLabels();
    }


    /**
     * Has the two-argument shape of ModelState.Callback so it can be bound below as a method
     * reference; it only delegates to the panel's saveState.
     */
    private static void saveState(ModelState modelState, Object b) {
        ((VideoCompositionToolPanel) b).saveState();
    }

    /**
     * Declared before the static block that captures it, and being static final, the same callback
     * object goes to every enqueue call.
     */
    private static final ModelState.Callback REFRESH_CALL = VideoCompositionCallRegistry::saveState;

    /**
     * Must stay above the static block that fills it: static initializers run in textual order, so
     * an initialized declaration placed after that block would replace the filled map with a new
     * empty one.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<>();

    static {

        { // SYNCHRONOUS CALLS
            // On the pass with subscribe false, this enqueues REFRESH_CALL for the panel with the
            // argument 100. START_TIME, VIDEO_LIST_CHANGED and VIDEO_START_TIME repeat the same
            // body, so any of these four events asks the model state to call saveState.
            synchronyCalls.put("TrimSettings.END_TIME", (modelState, b, subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.enqueue(100, panel, REFRESH_CALL);
            });
            synchronyCalls.put("TrimSettings.START_TIME", (modelState, b, subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.enqueue(100, panel, REFRESH_CALL);
            });
            synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", (modelState, b, subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.enqueue(100, panel, REFRESH_CALL);
            });
            synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", (modelState, b,
                    subscribe) -> {
                final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);
                if (subscribe) {
                    return;
                }

                modelState.enqueue(100, panel, REFRESH_CALL);
            });
        }

    }

    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<>();

    static {

        { // MAIN_THREAD CALLS
            mainThreadCalls.put("HistoryState.HISTORY_CREATED", (modelState, b,
                    subscribe) -> onHistoryCreated(modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.REDO", (modelState, b, subscribe) -> onRedo
                    (modelState, b, subscribe));
            mainThreadCalls.put("HistoryState.UNDO", (modelState, b, subscribe) -> onUndo
                    (modelState, b, subscribe));
            // START_TIME and END_TIME are also keys in synchronyCalls; the tables are separate
            // maps, so each of those events has one entry in each table and both can run.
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
     * No code here puts entries into this map, so getWorkerThreadCalls returns an empty map.
     */
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<>();

    /**
     * Ignores subscribe and sorts events into two independent tests. For example, a state holding
     * both an undo and a presentation-time event posts two tasks: one onMenuChanged and one
     * updateTimeLabels.
     */
    private static void dispatchStateChanges(ModelState modelState, Object b,
                                             boolean subscribe) {
        final VideoCompositionToolPanel panel = ((VideoCompositionToolPanel) b);

        if (modelState.hasEvent("HistoryState.UNDO") || modelState.hasEvent
                ("HistoryState.REDO") || modelState.hasEvent("HistoryState.HISTORY_CREATED")
                || modelState.hasEvent("TrimSettings.MUTE_STATE") || modelState.hasEvent
                ("VideoState.VIDEO_START") || modelState.hasEvent("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // HistoryState is read when the task runs, not when it is posted.
                    panel.onMenuChanged(modelState.getStateModel(HistoryState.class));
                }
            });
        }
        // Not an else branch: the time-label check runs whether or not the menu check matched.
        if(modelState.hasEvent("VideoState.PRESENTATION_TIME") || modelState.hasEvent
                ("TrimSettings.START_TIME") || modelState.hasEvent("TrimSettings.END_TIME")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateTimeLabels();
                }
            });
        }
    }

    static {
        { // INIT CALL
            // The method reference fits because dispatchStateChanges takes the same (ModelState,
            // Object, boolean) arguments the Call lambdas above receive.
            initCall = VideoCompositionCallRegistry::dispatchStateChanges;
        }
    }

    @Override
    public LayerCallbacks.Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, LayerCallbacks.Call> getSynchronyCalls() {
        // Returns the static map itself, so every instance shares the same map object.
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
