/*
 * Routes editor state events to a BrushToolPanel. LAYER_TOUCH_END sits in the synchrony map and
 * does not call the panel directly: it enqueues menuUpdateCall on the ModelState, which later
 * passes the current UiStateMenu to the panel's A. Six events sit in the main-thread map: color
 * changes call F, the three history events call u with the HistoryState, and layer-list or
 * selected-layer changes call w. The init call replays all of these through hasEvent, posting the
 * direct calls through ThreadUtils.runOnMainThread and enqueuing the menu update without posting
 * it.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class BrushPanelCalls implements LayerCallbacks {

    /**
     * A two-parameter ModelState.Callback rather than a Call; it reads UiStateMenu when it runs,
     * not when it is enqueued.
     */
    private static final ModelState.Callback menuUpdateCall = (modelState, panel) -> {
        ((BrushToolPanel) panel).A(modelState.getStateModel(UiStateMenu.class));
    };

    /**
     * Holds only the touch-end handler, which enqueues work instead of calling the panel.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", (state, o, args) -> {
            onLayerTouchEnd(state, o, args);
        });
    }

    private static void onLayerTouchEnd(ModelState modelState, Object panel, boolean args) {
        // Enqueues with 30 as the first argument and the panel as target; this handler never calls
        // A itself.
        modelState.enqueue(30, ((BrushToolPanel) panel), menuUpdateCall);
    }

    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        mainThreadCalls.put("BrushSettings.COLOR", (state, o, args) -> {
            onColorChanged(state, o, args);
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
        // Both layer events go to w, so a list change and a selection change lead to the same
        // panel call.
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", (state, o, args) -> {
            onLayerListChanged(state, o, args);
        });
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", (state, o, args) -> {
            onSelectedLayerChanged(state, o, args);
        });
    }

    private static void onColorChanged(ModelState modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).F();
    }

    /**
     * HistoryState is fetched from modelState on each call rather than kept, and onRedo and onUndo
     * do the same.
     */
    private static void onHistoryCreated(ModelState modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).u(modelState.getStateModel(HistoryState.class));
    }

    private static void onRedo(ModelState modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).u(modelState.getStateModel(HistoryState.class));
    }

    private static void onUndo(ModelState modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).u(modelState.getStateModel(HistoryState.class));
    }

    private static void onLayerListChanged(ModelState modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).w();
    }

    private static void onSelectedLayerChanged(ModelState modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).w();
    }

    /**
     * No worker-thread handlers; this map stays empty.
     */
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final LayerCallbacks.Call initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(ModelState modelState, Object object, boolean args) {
        final BrushToolPanel panel = (BrushToolPanel) object;

        // Layer events are checked first, so when a layer event and a history event are both
        // flagged, the w task is posted before the u task.
        if (modelState.hasEvent("LayerListSettings.LAYER_LIST") || modelState.hasEvent("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.w();
                }
            });
        }


        if (modelState.hasEvent("HistoryState.UNDO") || modelState.hasEvent("HistoryState.REDO") || modelState.hasEvent("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // The HistoryState lookup happens inside the posted task, at the time the task
                    // runs.
                    panel.u(modelState.getStateModel(HistoryState.class));
                }
            });
        }

        // Unlike the other branches, this one is not wrapped in runOnMainThread; it enqueues on
        // the calling thread, as onLayerTouchEnd does.
        if (modelState.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
            modelState.enqueue(30, panel, menuUpdateCall);
        }

        // Checked last; a state flagged with only BrushSettings.COLOR posts just the F task.
        if (modelState.hasEvent("BrushSettings.COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.F();
                }
            });
        }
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
