/*
 * Routes editor event names to a TextOptionToolPanel passed as the context object, using static
 * maps of handlers keyed by literal event strings plus an init call that replays pending events.
 * Touch end and tool-stack changes are deferred through two ModelState.Callback objects, which
 * read UiStateMenu when the model runs them. Text configuration changes reach the panel directly
 * on the calling thread. From the init call, history and layer-list updates are posted with
 * ThreadUtils.runOnMainThread. Double taps are handled only through the main-thread map, because
 * the init call has no check for them.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class TextOptionCalls implements LayerCallbacks {
    /**
     * Enqueued for touch end; applyUiState hands the current UiStateMenu to the panel's
     * onLayerTouchEnd.
     */
    private static final ModelState.Callback uiStateSyncCall = (ModelState model, Object context) ->
            applyUiState(model, context);

    /**
     * Enqueued for tool-stack changes; refreshUiState hands the current UiStateMenu to the panel's
     * onToolStackChanged.
     */
    private static final ModelState.Callback uiStateRefreshCall = (ModelState model, Object context) ->
            refreshUiState(model, context);

    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<>();
    private static LayerCallbacks.Call initCall;

    static {
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", (modelState, context, isReset) ->
                onLayerTouchEnd(modelState, context, isReset));
        // Registered under synchrony rather than main thread; the init call likewise calls the
        // panel for this event directly, not through runOnMainThread.
        synchronyCalls.put("TextLayerSettings.CONFIG", (modelState, context, isReset) ->
                onTextConfigChanged(modelState, context, isReset));

        // Reaches the panel only through this map entry, since refreshTextOptions has no check for
        // LAYER_DOUBLE_TAPPED.
        mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", (modelState, context, isReset) ->
                onLayerDoubleTapped(modelState, context, isReset)
        );
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (modelState, context, isReset) ->
                onHistoryCreated(modelState, context, isReset)
        );
        mainThreadCalls.put("HistoryState.REDO", (modelState, context, isReset) ->
                onRedo(modelState, context, isReset)
        );
        mainThreadCalls.put("HistoryState.UNDO", (modelState, context, isReset) ->
                onUndo(modelState, context, isReset)
        );
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", (modelState, context, isReset) ->
                onLayerListChanged(modelState, context, isReset)
        );
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", (modelState, context, isReset) ->
                onSelectedLayerChanged(modelState, context, isReset)
        );
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", (modelState, context, isReset) ->
                onToolStackChanged(modelState, context, isReset)
        );

        initCall = (modelState, context, isReset) ->
                refreshTextOptions(modelState, context, isReset);
    }

    private static void applyUiState(ModelState model, Object context) {
        ((TextOptionToolPanel)context).onLayerTouchEnd(model.getStateModel(UiStateMenu.class));
    }

    private static void refreshUiState(ModelState model, Object context) {
        ((TextOptionToolPanel)context).onToolStackChanged(model.getStateModel(UiStateMenu.class));
    }

    /**
     * Defers the panel update by enqueuing uiStateRefreshCall, so UiStateMenu is read only when
     * that callback runs.
     */
    private static void onToolStackChanged(ModelState model, Object context, boolean isReset) {
        model.enqueue(30, (TextOptionToolPanel)context, uiStateRefreshCall);
    }

    /**
     * Replays pending events, triggering for each matching group the same panel update as the
     * mapped handler. Touch end and config are handled on the calling thread, while history, layer
     * list and tool stack go through runOnMainThread. With UNDO and REDO both pending, the OR test
     * posts onHistoryChanged only once.
     */
    private static void refreshTextOptions(ModelState model, Object context, boolean isReset) {
        final TextOptionToolPanel panel = (TextOptionToolPanel) context;
        if (model.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
            model.enqueue(30, panel, uiStateSyncCall);
        }
        if (model.hasEvent("TextLayerSettings.CONFIG")) {
            // Called directly, not posted, so it runs on the thread executing the init call.
            panel.onTextConfigChanged();
        }
        if (model.hasEvent("HistoryState.UNDO") || model.hasEvent("HistoryState.REDO")
                || model.hasEvent("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onHistoryChanged(model.getStateModel(HistoryState.class));
                }
            });
        }
        if (model.hasEvent("LayerListSettings.LAYER_LIST") || model.hasEvent("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onLayerListChanged();
                }
            });
        }
        if (model.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // The enqueue sits inside the posted task, so it is made on the main thread.
                    model.enqueue(30, panel, uiStateRefreshCall);
                }
            });
        }
    }

    private static void onLayerTouchEnd(ModelState model, Object context, boolean isReset) {
        model.enqueue(30, (TextOptionToolPanel)context, uiStateSyncCall);
    }

    private static void onTextConfigChanged(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onTextConfigChanged();
    }

    private static void onLayerDoubleTapped(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onLayerDoubleTapped();
    }

    private static void onHistoryCreated(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onHistoryChanged(model.getStateModel(HistoryState.class));
    }

    /**
     * Redo and undo only forward the history state here; this panel gets no separate undo/redo
     * call.
     */
    private static void onRedo(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onHistoryChanged(model.getStateModel(HistoryState.class));
    }

    private static void onUndo(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onHistoryChanged(model.getStateModel(HistoryState.class));
    }

    private static void onLayerListChanged(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onLayerListChanged();
    }

    private static void onSelectedLayerChanged(ModelState model, Object context, boolean isReset) {
        ((TextOptionToolPanel)context).onLayerListChanged();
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
