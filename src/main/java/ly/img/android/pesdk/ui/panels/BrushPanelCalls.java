package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.f_2;
import ly.img.android.pesdk.backend.model.g_2;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Every handler casts its panel argument to BrushToolPanel, so this binding only works with that
 * panel type; any other object throws ClassCastException.
 */
public class BrushPanelCalls implements f_2 {

    private static final g_2.a_2 menuUpdateCall = (modelState, panel) -> {
        ((BrushToolPanel) panel).A(modelState.d(UiStateMenu.class));
    };

    /**
     * The event maps and the init call are static, so every instance of this class hands out the
     * same map objects.
     */
    private static final HashMap<String, f_2.a_2> synchronyCalls = new HashMap<String, f_2.a_2>();

    static {
        // Touch end is the only brush event registered as a synchrony call. It does not go through
        // mainThreadCalls.
        synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", (state, o, args) -> {
            onLayerTouchEnd(state, o, args);
        });
    }

    private static void onLayerTouchEnd(g_2 modelState, Object panel, boolean args) {
        // This is the same call as the touch-end branch in onStateChanged, so keep the two
        // argument lists in step.
        modelState.c(30, ((BrushToolPanel) panel), menuUpdateCall);
    }

    private static final HashMap<String, f_2.a_2> mainThreadCalls = new HashMap<String, f_2.a_2>();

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
        mainThreadCalls.put("LayerListSettings.LAYER_LIST", (state, o, args) -> {
            onLayerListChanged(state, o, args);
        });
        mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", (state, o, args) -> {
            onSelectedLayerChanged(state, o, args);
        });
    }

    private static void onColorChanged(g_2 modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).F();
    }

    private static void onHistoryCreated(g_2 modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).u(modelState.d(HistoryState.class));
    }

    private static void onRedo(g_2 modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).u(modelState.d(HistoryState.class));
    }

    private static void onUndo(g_2 modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).u(modelState.d(HistoryState.class));
    }

    private static void onLayerListChanged(g_2 modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).w();
    }

    private static void onSelectedLayerChanged(g_2 modelState, Object panel, boolean args) {
        ((BrushToolPanel) panel).w();
    }

    private static final HashMap<String, f_2.a_2> workerThreadCalls = new HashMap<String, f_2.a_2>();

    private static final f_2.a_2 initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(g_2 modelState, Object object, boolean args) {
        final BrushToolPanel panel = (BrushToolPanel) object;

        // The conditions here must cover every key in mainThreadCalls. A key added there but not
        // here is not forwarded on init.
        if (modelState.a("LayerListSettings.LAYER_LIST") || modelState.a("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.w();
                }
            });
        }


        // Any mix of the three history flags posts only one update. HistoryState is read when the
        // posted task runs, not when the flag is checked.
        if (modelState.a("HistoryState.UNDO") || modelState.a("HistoryState.REDO") || modelState.a("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.u(modelState.d(HistoryState.class));
                }
            });
        }

        // This call is not posted to the main thread, which matches the synchrony registration of
        // this event.
        if (modelState.a("EditorShowState.LAYER_TOUCH_END")) {
            modelState.c(30, panel, menuUpdateCall);
        }

        if (modelState.a("BrushSettings.COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.F();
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
