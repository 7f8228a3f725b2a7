/*
 * Connects a FrameOptionToolPanel to model-state events by mapping event-name strings to static
 * handlers. Each handler casts the target object to the panel and makes one or two panel calls.
 * The maps and the init call are static and built once in the static initializer, so every
 * instance returns the same map objects. initPanel checks state.hasEvent for the same event names
 * and posts the matching panel updates through ThreadUtils.runOnMainThread. A tool-stack change
 * does not update the panel at once: it enqueues menuCall, which later reads UiStateMenu and
 * passes it to updateVisibility.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to a {@link FrameOptionToolPanel}.
 */
public class FrameOptionToolCalls implements LayerCallbacks {

    /**
     * Deferred callback for tool-stack changes. refreshMenuState casts its context object to
     * FrameOptionToolPanel, so both places that enqueue it pass the panel as that object.
     */
    private static final ModelState.Callback menuCall = FrameOptionToolCalls::refreshMenuState;

    private static void refreshMenuState(ModelState state, Object userContext) {
        FrameOptionToolPanel panel = ((FrameOptionToolPanel) userContext);
        panel.updateVisibility(state.getStateModel(UiStateMenu.class));
    }

    private static final HashMap<String, Call> synchronyCalls;
    private static final HashMap<String, Call> mainThreadCalls;
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        // Stays empty, and so does the worker-thread map below: every event for this panel goes
        // through mainThreadCalls.
        synchronyCalls = new HashMap<>();

        mainThreadCalls = new HashMap<>();
        // Keys are "Class.EVENT" strings that must equal the strings tested in initPanel. A key
        // renamed here needs the same change in the matching hasEvent check, or the two paths stop
        // agreeing.
        mainThreadCalls.put("FrameSettings.FRAME_CONFIG", FrameOptionToolCalls::onFrameConfigChanged);
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", FrameOptionToolCalls::onHistoryCreated);
        mainThreadCalls.put("HistoryState.REDO", FrameOptionToolCalls::onRedo);
        mainThreadCalls.put("HistoryState.UNDO", FrameOptionToolCalls::onUndo);
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", FrameOptionToolCalls::onLayerListChanged);
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", FrameOptionToolCalls::onSelectedLayerChanged);
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", FrameOptionToolCalls::onToolStackChanged);

        workerThreadCalls = new HashMap<>();
        initCall = FrameOptionToolCalls::initPanel;
    }

    private static void onFrameConfigChanged(ModelState state, Object targetObject, boolean animate) {
        ((FrameOptionToolPanel) targetObject).refresh();
    }

    private static void onHistoryCreated(ModelState state, Object targetObject, boolean animate) {
        ((FrameOptionToolPanel) targetObject).updateHistoryOptions(
                state.getStateModel(HistoryState.class)
        );
    }

    /**
     * Redo reads the current HistoryState from the state on each call and passes it to the panel.
     */
    private static void onRedo(ModelState state, Object targetObject, boolean animate) {
        FrameOptionToolPanel target = (FrameOptionToolPanel) targetObject;
        target.updateHistoryOptions(
                state.getStateModel(HistoryState.class)
        );
        // onUndoOrRedo runs only after the history options have been refreshed from HistoryState.
        // The same order is used in onUndo.
        target.onUndoOrRedo();
    }

    private static void onUndo(ModelState state, Object targetObject, boolean animate) {
        FrameOptionToolPanel target = (FrameOptionToolPanel) targetObject;
        target.updateHistoryOptions(
                state.getStateModel(HistoryState.class)
        );
        target.onUndoOrRedo();
    }

    private static void onLayerListChanged(ModelState state, Object targetObject, boolean animate) {
        ((FrameOptionToolPanel) targetObject).updateLayerOptions();
    }

    private static void onSelectedLayerChanged(ModelState state, Object targetObject,
                                               boolean animate) {
        ((FrameOptionToolPanel) targetObject).updateLayerOptions();
    }

    private static void onToolStackChanged(ModelState state, Object targetObject,
                                           boolean animate) {
        FrameOptionToolPanel panel = (FrameOptionToolPanel) targetObject;
        // Animated tool-stack changes return here without touching the panel. Only a call with
        // animate == false enqueues the visibility refresh.
        if (animate) {
            return;
        }

        state.enqueue(30, panel, menuCall);
    }

    /**
     * Replays panel updates for events the state already holds. Each group of events posts at most
     * one task: a state with UNDO, REDO and HISTORY_CREATED together still leads to a single
     * updateHistoryOptions call. No branch here calls onUndoOrRedo.
     */
    private static void initPanel(ModelState state, Object targetObject, boolean animate) {
        final FrameOptionToolPanel panel = (FrameOptionToolPanel) targetObject;
        if (state.hasEvent("HistoryState.UNDO") || state.hasEvent("HistoryState.REDO") || state.hasEvent("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateHistoryOptions(state.getStateModel(HistoryState.class));
                }
            });
        }
        if (state.hasEvent("LayerListSettings.LAYER_LIST") || state.hasEvent("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateLayerOptions();
                }
            });
        }
        if (state.hasEvent("FrameSettings.FRAME_CONFIG")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.refresh();
                }
            });
        }
        // Unlike onToolStackChanged, this branch does not check the animate flag before queuing
        // the refresh.
        if (state.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // The enqueue runs inside the posted main-thread task, not on the thread that
                    // called initPanel.
                    state.enqueue(30, panel, menuCall);
                }
            });
        }
    }

    /**
     * The getters return the shared static maps themselves, so a change made through one affects
     * every instance of this class.
     */
    @Override
    public Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
