/*
 * Routes editor event names to updates on a StickerOptionToolPanel, which every handler receives
 * as its context object and casts to that type. Three static maps, keyed by literal event strings,
 * group the handlers under the thread kinds the getters name: synchrony, main thread and worker
 * thread. A separate init call checks the model's pending events and replays the same panel
 * updates, mostly through ThreadUtils.runOnMainThread. Touch, reselect and tool-stack events are
 * not forwarded at once; they enqueue a ModelState.Callback, and that callback later reads
 * UiStateMenu and hands it to the panel.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class StickerOptionCalls implements LayerCallbacks {
    /**
     * Deferred callback for tool-stack changes; when the model runs it, syncUiState passes the
     * UiStateMenu of that moment to the panel's onToolStackChanged. This one shared instance is
     * enqueued from both onToolStackChanged and the init call.
     */
    private static final ModelState.Callback uiStateSyncCall = (ModelState model, Object context) ->
            syncUiState(model, context);

    /**
     * Deferred callback for touch end and reselection, resolving to the panel's onLayerTouchEnd
     * with the current UiStateMenu; it is enqueued from onLayerTouchEnd, onLayerReselected and the
     * init call.
     */
    private static final ModelState.Callback touchSyncCall = (ModelState model, Object context) ->
            syncUiStateAfterTouch(model, context);

    /**
     * Both synchrony entries only enqueue touchSyncCall and never call the panel directly.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<>();
    /**
     * Each main-thread handler casts the context and calls the panel straight away, except
     * TOOL_STACK_CHANGED, which enqueues uiStateSyncCall instead.
     */
    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<>();
    /**
     * Assigned once in the static block; getInitCall returns this same lambda to every instance.
     */
    private static LayerCallbacks.Call initCall;

    static {
        // A handler fires only if its key matches the event string exactly, and putting an
        // existing key again would replace the earlier handler.
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", (modelState, context, isReset) ->
                onLayerTouchEnd(modelState, context, isReset));
        synchronyCalls.put("LayerListSettings.RESELECTED_LAYER", (modelState, context, isReset) ->
                onLayerReselected(modelState, context, isReset));

        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (modelState, context, isReset) ->
                        onHistoryCreated(modelState, context, isReset)
        );
        mainThreadCalls.put("HistoryState.REDO", (modelState, context, isReset) ->
                onRedo(modelState, context, isReset)
        );
        mainThreadCalls.put("HistoryState.UNDO", (modelState, context, isReset) ->
                onUndo(modelState, context, isReset)
        );
        // Supported and unsupported both lead to the same panel call, which receives no argument
        // saying which of the two fired.
        mainThreadCalls.put("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED", (modelState, context, isReset) ->
                onBgRemovalSupported(modelState, context, isReset)
        );
        mainThreadCalls.put("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED", (modelState, context, isReset) ->
                onBgRemovalUnsupported(modelState, context, isReset)
        );
        mainThreadCalls.put("ImageStickerLayerSettings.CONFIG", (modelState, context, isReset) ->
                onConfigChanged(modelState, context, isReset)
        );
        mainThreadCalls.put("ImageStickerLayerSettings.REMOVE_BACKGROUND", (modelState, context, isReset) ->
                onRemoveBackground(modelState, context, isReset)
        );
        mainThreadCalls.put("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR", (modelState, context, isReset) ->
                onColorizeColorChanged(modelState, context, isReset)
        );
        mainThreadCalls.put("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR", (modelState, context, isReset) ->
                onSolidColorChanged(modelState, context, isReset)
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
                refreshStickerOptions(modelState, context, isReset);
    }

    /**
     * Replays every event this class listens to from the model's pending set, so the panel gets
     * the same updates the individual handlers would give. The checks are independent: with UNDO
     * pending, the history block and the undo/redo block each post a task, onHistoryChanged being
     * posted before onUndoRedo, the same pair onUndo calls. Related events are merged by the OR
     * tests, so COLORIZE_COLOR and SOLID_COLOR both pending still post onColorChanged only once.
     */
    private static void refreshStickerOptions(ModelState model, Object context, boolean isReset) {
        // The panel is captured by the anonymous tasks below; a context of another type fails here
        // with a ClassCastException before any event is checked.
        final StickerOptionToolPanel panel = (StickerOptionToolPanel) context;
        if (model.hasEvent("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED")
                || model.hasEvent("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onBackgroundRemovalSupportChanged();
                }
            });
        }
        if (model.hasEvent("ImageStickerLayerSettings.REMOVE_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onBackgroundRemoved();
                }
            });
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
        // Unlike the map handler, this path enqueues uiStateSyncCall from inside a main-thread
        // task, so the enqueue itself happens on the main thread.
        if (model.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    model.enqueue(30, panel, uiStateSyncCall);
                }
            });
        }
        if (model.hasEvent("HistoryState.REDO") || model.hasEvent("HistoryState.UNDO")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onUndoRedo();
                }
            });
        }
        if (model.hasEvent("ImageStickerLayerSettings.CONFIG")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onStickerConfigChanged();
                }
            });
        }
        if (model.hasEvent("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR")
                || model.hasEvent("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.onColorChanged();
                }
            });
        }
        // This is the only check not wrapped in a main-thread task; touchSyncCall is enqueued on
        // whatever thread runs the init call, and only once even if both events are pending.
        if (model.hasEvent("EditorShowState.LAYER_TOUCH_END")
                || model.hasEvent("LayerListSettings.RESELECTED_LAYER")) {
            model.enqueue(30, panel, touchSyncCall);
        }
    }

    /**
     * The cast makes a wrong context fail here, when the event arrives, rather than later when the
     * deferred callback runs.
     */
    private static void onLayerTouchEnd(ModelState model, Object context, boolean isReset) {
        model.enqueue(30, (StickerOptionToolPanel) context, touchSyncCall);
    }

    /**
     * Reselecting a layer is handled exactly like a touch end, so both end in the panel's
     * onLayerTouchEnd.
     */
    private static void onLayerReselected(ModelState model, Object context, boolean isReset) {
        model.enqueue(30, (StickerOptionToolPanel) context, touchSyncCall);
    }

    private static void onHistoryCreated(ModelState model, Object context, boolean isReset) {
        StickerOptionToolPanel panel = (StickerOptionToolPanel) context;
        panel.onHistoryChanged(model.getStateModel(HistoryState.class));
    }

    /**
     * The history state reaches the panel before onUndoRedo is called; HISTORY_CREATED gets only
     * the first of these two calls.
     */
    private static void onRedo(ModelState model, Object context, boolean isReset) {
        StickerOptionToolPanel panel = (StickerOptionToolPanel) context;
        panel.onHistoryChanged(model.getStateModel(HistoryState.class));
        panel.onUndoRedo();
    }

    /**
     * Identical to onRedo, so these calls give the panel no way to tell undo from redo.
     */
    private static void onUndo(ModelState model, Object context, boolean isReset) {
        StickerOptionToolPanel panel = (StickerOptionToolPanel) context;
        panel.onHistoryChanged(model.getStateModel(HistoryState.class));
        panel.onUndoRedo();
    }

    private static void onBgRemovalSupported(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onBackgroundRemovalSupportChanged();
    }

    private static void onBgRemovalUnsupported(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onBackgroundRemovalSupportChanged();
    }

    private static void onConfigChanged(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onStickerConfigChanged();
    }

    /**
     * Runs when the model executes the enqueued callback, not when the event arrives; UiStateMenu
     * is read at that later moment.
     */
    private static void syncUiState(ModelState model, Object context) {
        ((StickerOptionToolPanel)context).onToolStackChanged(model.getStateModel(UiStateMenu.class));
    }

    private static void syncUiStateAfterTouch(ModelState model, Object context) {
        ((StickerOptionToolPanel)context).onLayerTouchEnd(model.getStateModel(UiStateMenu.class));
    }

    private static void onRemoveBackground(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onBackgroundRemoved();
    }

    private static void onColorizeColorChanged(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onColorChanged();
    }

    private static void onSolidColorChanged(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onColorChanged();
    }

    /**
     * A new layer list and a new selection both refresh the panel through the same
     * onLayerListChanged call.
     */
    private static void onLayerListChanged(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onLayerListChanged();
    }

    private static void onSelectedLayerChanged(ModelState model, Object context, boolean isReset) {
        ((StickerOptionToolPanel)context).onLayerListChanged();
    }

    private static void onToolStackChanged(ModelState model, Object context, boolean isReset) {
        model.enqueue(30, (StickerOptionToolPanel) context, uiStateSyncCall);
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
