/*
 * Connects editor state events to an AdjustmentToolPanel. A static map keyed by event name sends
 * the three history events to the panel's o with the current HistoryState, and sends the revert
 * event to its q. The init call, onStateChanged, checks the same four names with hasEvent and
 * posts the matching panel calls through ThreadUtils.runOnMainThread, so both paths end in the
 * same two panel methods. All maps and the init call are static and shared by every instance.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class AdjustmentPanelCalls implements LayerCallbacks {

    /**
     * Holds no entries, so getSynchronyCalls returns an empty map.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        // Each key is an event name; keep these keys in step with the hasEvent checks in
        // onStateChanged, so that a replayed event reaches the same panel method as a live one.
        mainThreadCalls.put("ColorAdjustmentSettings.STATE_REVERTED", (state, o, args) -> {
            onStateReverted(state, o, args);
        });
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (state, o, args) -> {
            onHistoryCreated(state, o, args);
        });
        mainThreadCalls.put("HistoryState.REDO", (state, o, args) -> {
            onRedo(state, o, args);
        });
        mainThreadCalls.put("HistoryState.UNDO", (state, o, args) -> {
            onUndo(state, o, args);
        });
    }

    private static void onStateReverted(ModelState modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).q();
    }

    /**
     * The Object argument is cast here, and any other type throws ClassCastException; onRedo and
     * onUndo make the identical call, so all three history events end the same way.
     */
    private static void onHistoryCreated(ModelState modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).o(modelState.getStateModel(HistoryState.class));
    }

    private static void onRedo(ModelState modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).o(modelState.getStateModel(HistoryState.class));
    }

    private static void onUndo(ModelState modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).o(modelState.getStateModel(HistoryState.class));
    }

    /**
     * Also empty: no handler is registered for getWorkerThreadCalls.
     */
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final LayerCallbacks.Call initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(ModelState modelState, Object object, boolean args) {
        final AdjustmentToolPanel panel = (AdjustmentToolPanel) object;

        // The three history events share one branch, so a state with both UNDO and REDO flagged
        // posts o once, not twice.
        if (modelState.hasEvent("HistoryState.UNDO") || modelState.hasEvent("HistoryState.REDO") || modelState.hasEvent("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // getStateModel runs inside the posted task, so the HistoryState is looked up
                    // when the task runs, not when it is posted.
                    panel.o(modelState.getStateModel(HistoryState.class));
                }
            });
        }

        // Checked apart from the history branch, so a state with UNDO and STATE_REVERTED both
        // flagged posts two tasks, the o task before the q task.
        if (modelState.hasEvent("ColorAdjustmentSettings.STATE_REVERTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.q();
                }
            });
        }
    }

    @Override
    public LayerCallbacks.Call getInitCall() {
        // Returns the same static lambda on every call.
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
