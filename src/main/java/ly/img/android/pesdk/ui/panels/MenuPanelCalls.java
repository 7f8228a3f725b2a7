/*
 * Keeps a MenuToolPanel in step with editor state. Ten event names in the main-thread map lead to
 * four outcomes. Background-removal support enables or disables sub items, and a tool stack change
 * enqueues menuStateCall so that the panel later receives the current UiStateMenu through
 * updateVisibility. The other seven events (history, mute, video start and stop, background
 * removal) all call refreshItemStates. The init call checks the same names with hasEvent and posts
 * the matching work through ThreadUtils.runOnMainThread, while the synchrony and worker-thread
 * maps stay empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

public class MenuPanelCalls implements LayerCallbacks {

    /**
     * Reads UiStateMenu when the callback runs, so visibility follows the menu state at that
     * moment rather than at enqueue time.
     */
    private static final ModelState.Callback menuStateCall = (modelState, panel) -> {
        ((MenuToolPanel) panel).updateVisibility(modelState.getStateModel(UiStateMenu.class));
    };

    /**
     * Holds no entries; onToolStackChanged below is registered in mainThreadCalls, not here.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<String, LayerCallbacks.Call>();

    private static void onToolStackChanged(ModelState modelState, Object object, boolean args) {
        MenuToolPanel panel = (MenuToolPanel) object;
        // When args is true the event is dropped and nothing is enqueued; only a false flag
        // schedules menuStateCall.
        if (args) {
            return;
        }
        // Enqueued with 30 as the first argument instead of calling updateVisibility directly.
        modelState.enqueue(30, panel, menuStateCall);
    }

    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        // Every key here also appears in a hasEvent check in onStateChanged, so an event added or
        // removed in one place needs the same change in the other.
        mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", (state, o, args) -> {
            onRemoveBackground(state, o, args);
        });
        mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", (state, o, args) -> {
            onBackgroundSupported(state, o, args);
        });
        mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", (state, o, args) -> {
            onBackgroundUnsupported(state, o, args);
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
        mainThreadCalls.put("TrimSettings.MUTE_STATE", (state, o, args) -> {
            onMuteStateChanged(state, o, args);
        });
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", (state, o, args) -> {
            onToolStackChanged(state, o, args);
        });
        mainThreadCalls.put("VideoState.VIDEO_START", (state, o, args) -> {
            onVideoStart(state, o, args);
        });
        mainThreadCalls.put("VideoState.VIDEO_STOP", (state, o, args) -> {
            onVideoStop(state, o, args);
        });
    }

    private static void onRemoveBackground(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
    }

    /**
     * IS_SUPPORTED and IS_UNSUPPORTED lead to opposite calls, and each name is mapped separately.
     */
    private static void onBackgroundSupported(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).enableSubItems();
    }

    private static void onBackgroundUnsupported(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).disableSubItems();
    }

    /**
     * History, mute, video and background-removal events all end in refreshItemStates, which
     * receives no state object.
     */
    private static void onHistoryCreated(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
    }

    private static void onRedo(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
    }

    private static void onUndo(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
    }

    private static void onMuteStateChanged(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
    }

    private static void onVideoStart(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
    }

    private static void onVideoStop(ModelState modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).refreshItemStates();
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
        final MenuToolPanel panel = (MenuToolPanel) object;
        // The supported and unsupported checks are separate ifs, so if both are flagged, both
        // tasks are posted, enable before disable.
        if (modelState.hasEvent("BackgroundRemovalState.IS_SUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.enableSubItems();
                }
            });
        }

        if (modelState.hasEvent("BackgroundRemovalState.IS_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.disableSubItems();
                }
            });
        }

        // Unlike onToolStackChanged, this branch does not look at args; it posts a task that
        // itself enqueues menuStateCall.
        if (modelState.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    modelState.enqueue(30, panel, menuStateCall);
                }
            });
        }

        // Seven events share one branch, so UNDO and VIDEO_STOP flagged together post a single
        // refreshItemStates task.
        if (modelState.hasEvent("HistoryState.UNDO") || modelState.hasEvent("HistoryState.REDO") || modelState
                .hasEvent("HistoryState.HISTORY_CREATED") || modelState.hasEvent("TrimSettings.MUTE_STATE") || modelState.hasEvent("VideoState.VIDEO_START") || modelState.hasEvent("VideoState.VIDEO_STOP") || modelState
                .hasEvent("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.refreshItemStates();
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
