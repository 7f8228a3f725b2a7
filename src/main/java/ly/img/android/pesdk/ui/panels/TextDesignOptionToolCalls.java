/*
 * Connects a TextDesignOptionToolPanel to model-state events through static maps from event-name
 * strings to handlers, built once and shared by every instance. Two events go in synchronyCalls: a
 * touch end enqueues menuCall so UiStateMenu later reaches onMenuChanged, and a config change
 * calls setSelection. The mainThreadCalls handlers do four kinds of work: they update history and
 * layer options, call commitAndHideMenu on a double tap, and enqueue toolStackCall on tool-stack
 * changes that are not animated. initPanel replays events the state already holds. It runs the two
 * synchrony actions on its own thread and posts the rest through ThreadUtils.runOnMainThread.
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
 * Routes state events to a {@link TextDesignOptionToolPanel}.
 */
public class TextDesignOptionToolCalls implements LayerCallbacks {

    /**
     * Callback queued after a layer touch ends. It casts its context object to the panel and hands
     * UiStateMenu to onMenuChanged.
     */
    private static final ModelState.Callback menuCall = TextDesignOptionToolCalls::applyMenuState;

    private static void applyMenuState(ModelState state, Object targetObject) {
        ((TextDesignOptionToolPanel) targetObject).onMenuChanged(state.getStateModel(UiStateMenu.class));
    }

    /**
     * A separate callback for tool-stack changes that calls updateVisibility rather than
     * onMenuChanged. The two enqueued paths therefore reach different panel methods, even though
     * both read UiStateMenu.
     */
    private static final ModelState.Callback toolStackCall = TextDesignOptionToolCalls::refreshMenuState;

    private static void refreshMenuState(ModelState state, Object targetObject) {
        ((TextDesignOptionToolPanel) targetObject).updateVisibility(state.getStateModel(UiStateMenu.class));
    }

    private static void onToolStackChanged(ModelState state, Object targetObject,
                                           boolean animate) {
        TextDesignOptionToolPanel panel = (TextDesignOptionToolPanel) targetObject;
        // Animated changes return early. Only animate == false queues toolStackCall, always with
        // the panel as its context object.
        if (animate) {
            return;
        }

        state.enqueue(30, panel, toolStackCall);
    }

    private static final HashMap<String, Call> synchronyCalls;
    private static final HashMap<String, Call> mainThreadCalls;
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        // Only this class fills synchronyCalls. initPanel likewise runs these two actions directly
        // instead of posting them to the main thread.
        synchronyCalls = new HashMap<>();
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", TextDesignOptionToolCalls::onLayerTouchEnd);
        synchronyCalls.put("TextDesignLayerSettings.CONFIG", TextDesignOptionToolCalls::onConfigChanged);

        mainThreadCalls = new HashMap<>();
        // Double taps are handled only through this map; initPanel has no branch for this event.
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", TextDesignOptionToolCalls::onLayerDoubleTapped);
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", TextDesignOptionToolCalls::onHistoryCreated);
        mainThreadCalls.put("HistoryState.REDO", TextDesignOptionToolCalls::onRedo);
        mainThreadCalls.put("HistoryState.UNDO", TextDesignOptionToolCalls::onUndo);
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", TextDesignOptionToolCalls::onLayerListChanged);
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", TextDesignOptionToolCalls::onSelectedLayerChanged);
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", TextDesignOptionToolCalls::onToolStackChanged);

        workerThreadCalls = new HashMap<>();
        initCall = TextDesignOptionToolCalls::initPanel;
    }

    private static void onLayerTouchEnd(ModelState state, Object targetObject, boolean animate) {
        // Touch end does not call the panel directly. It queues menuCall so that onMenuChanged
        // runs later with the UiStateMenu read at that time.
        state.enqueue(30, (TextDesignOptionToolPanel) targetObject, menuCall);
    }

    private static void onConfigChanged(ModelState state, Object targetObject, boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).setSelection();
    }

    private static void onLayerDoubleTapped(ModelState state, Object targetObject,
                                            boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).commitAndHideMenu();
    }

    private static void onHistoryCreated(ModelState state, Object targetObject, boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).updateHistoryOptions(
                state.getStateModel(HistoryState.class)
        );
    }

    /**
     * Undo and redo only refresh the history options here, with no further panel call after
     * updateHistoryOptions.
     */
    private static void onRedo(ModelState state, Object targetObject, boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).updateHistoryOptions(
                state.getStateModel(HistoryState.class)
        );
    }

    private static void onUndo(ModelState state, Object targetObject, boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).updateHistoryOptions(
                state.getStateModel(HistoryState.class)
        );
    }

    private static void onLayerListChanged(ModelState state, Object targetObject, boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).updateLayerOptions();
    }

    private static void onSelectedLayerChanged(ModelState state, Object targetObject,
                                               boolean animate) {
        ((TextDesignOptionToolPanel) targetObject).updateLayerOptions();
    }

    /**
     * Each hasEvent group posts at most one update. For example, a state holding both LAYER_LIST
     * and SELECTED_LAYER leads to a single updateLayerOptions task.
     */
    private static void initPanel(ModelState state, Object targetObject, boolean animate) {
        final TextDesignOptionToolPanel panel = (TextDesignOptionToolPanel) targetObject;
        // The touch-end and config branches run on the thread that called initPanel, matching
        // their place in synchronyCalls.
        if (state.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
            state.enqueue(30, panel, menuCall);
        }
        if (state.hasEvent("TextDesignLayerSettings.CONFIG")) {
            panel.setSelection();
        }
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
        if (state.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // toolStackCall is enqueued from inside the posted main-thread task, without
                    // the animate check that onToolStackChanged applies.
                    state.enqueue(30, panel, toolStackCall);
                }
            });
        }
    }

    /**
     * Returns the shared static map objects, not per-instance copies.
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
