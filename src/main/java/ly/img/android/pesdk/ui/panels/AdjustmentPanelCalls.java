package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.f_2;
import ly.img.android.pesdk.backend.model.g_2;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Handlers cast their panel to AdjustmentToolPanel. No synchrony or worker-thread events are
 * registered, so those getters return empty maps, never null.
 */
public class AdjustmentPanelCalls implements f_2 {

    private static final HashMap<String, f_2.a_2> synchronyCalls = new HashMap<String, f_2.a_2>();

    /**
     * Keys must match the flag names checked in onStateChanged, or init and live updates diverge.
     */
    private static final HashMap<String, f_2.a_2> mainThreadCalls = new HashMap<String, f_2.a_2>();

    static {
        // Undo, redo and history creation share one panel call; only a revert has its own.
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

    private static void onStateReverted(g_2 modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).q();
    }

    private static void onHistoryCreated(g_2 modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).o(modelState.d(HistoryState.class));
    }

    private static void onRedo(g_2 modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).o(modelState.d(HistoryState.class));
    }

    private static void onUndo(g_2 modelState, Object panel, boolean args) {
        ((AdjustmentToolPanel) panel).o(modelState.d(HistoryState.class));
    }

    private static final HashMap<String, f_2.a_2> workerThreadCalls = new HashMap<String, f_2.a_2>();

    private static final f_2.a_2 initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(g_2 modelState, Object object, boolean args) {
        final AdjustmentToolPanel panel = (AdjustmentToolPanel) object;

        // The three flags are checked together, so any mix of them posts a single update. That
        // update reads HistoryState when the task runs.
        if (modelState.a("HistoryState.UNDO") || modelState.a("HistoryState.REDO") || modelState.a("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.o(modelState.d(HistoryState.class));
                }
            });
        }

        // This branch is independent of the history branch; if both apply, two tasks are posted.
        if (modelState.a("ColorAdjustmentSettings.STATE_REVERTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.q();
                }
            });
        }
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
