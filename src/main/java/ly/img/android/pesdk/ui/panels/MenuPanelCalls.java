package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.f_2;
import ly.img.android.pesdk.backend.model.g_2;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Handlers cast their panel to MenuToolPanel. Nothing is registered for synchrony or worker-thread
 * delivery.
 */
public class MenuPanelCalls implements f_2 {

    /**
     * Both the tool-stack handler and its init branch use this, with the same leading argument, so
     * both paths update the menu alike.
     */
    private static final g_2.a_2 menuStateCall = (modelState, panel) -> {
        ((MenuToolPanel) panel).E(modelState.d(UiStateMenu.class));
    };

    private static final HashMap<String, f_2.a_2> synchronyCalls = new HashMap<String, f_2.a_2>();

    /**
     * A true args value ends the handler before any update is scheduled.
     */
    private static void onToolStackChanged(g_2 modelState, Object object, boolean args) {
        MenuToolPanel panel = (MenuToolPanel) object;
        if (args) {
            return;
        }
        modelState.c(30, panel, menuStateCall);
    }

    private static final HashMap<String, f_2.a_2> mainThreadCalls = new HashMap<String, f_2.a_2>();

    static {
        // Removing the background leads to X(), as do the history, mute and video events; only the
        // support flags have their own methods.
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
        // This routes through onToolStackChanged, which, unlike the other handlers, checks args.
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

    private static void onRemoveBackground(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static void onBackgroundSupported(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).U();
    }

    private static void onBackgroundUnsupported(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).V();
    }

    private static void onHistoryCreated(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static void onRedo(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static void onUndo(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static void onMuteStateChanged(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static void onVideoStart(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static void onVideoStop(g_2 modelState, Object panel, boolean args) {
        ((MenuToolPanel) panel).X();
    }

    private static final HashMap<String, f_2.a_2> workerThreadCalls = new HashMap<String, f_2.a_2>();

    private static final f_2.a_2 initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(g_2 modelState, Object object, boolean args) {
        final MenuToolPanel panel = (MenuToolPanel) object;
        // The support checks are not exclusive. If both flags are set, U() and V() are both
        // posted, U() first.
        if (modelState.a("BackgroundRemovalState.IS_SUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.U();
                }
            });
        }

        if (modelState.a("BackgroundRemovalState.IS_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.V();
                }
            });
        }

        // This branch does not look at args, so a flagged tool-stack change always schedules the
        // menu update on init.
        if (modelState.a("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    // This is scheduled from inside a main-thread task rather than called
                    // directly, unlike in onToolStackChanged.
                    modelState.c(30, panel, menuStateCall);
                }
            });
        }

        // Seven flags collapse into one posted X() call, however many of them are set.
        if (modelState.a("HistoryState.UNDO") || modelState.a("HistoryState.REDO") || modelState
                .a("HistoryState.HISTORY_CREATED") || modelState.a("TrimSettings.MUTE_STATE") || modelState.a("VideoState.VIDEO_START") || modelState.a("VideoState.VIDEO_STOP") || modelState
                .a("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.X();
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
