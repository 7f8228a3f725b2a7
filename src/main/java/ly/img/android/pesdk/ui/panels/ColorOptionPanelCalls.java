package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.f_2;
import ly.img.android.pesdk.backend.model.g_2;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Only the pipette color event is registered, on the main thread. The synchrony and worker maps
 * stay empty and are returned as-is.
 */
public class ColorOptionPanelCalls implements f_2 {

    private static final HashMap<String, f_2.a_2> synchronyCalls = new HashMap<String, f_2.a_2>();

    private static final HashMap<String, f_2.a_2> mainThreadCalls = new HashMap<String, f_2.a_2>();

    static {
        mainThreadCalls.put("ColorPipetteState.COLOR", (state, o, args) -> {
            onPipetteColorChanged(state, o, args);
        });
    }

    /**
     * It takes no value from the event; modelState and args are unused.
     */
    private static void onPipetteColorChanged(g_2 modelState, Object panel, boolean args) {
        ((ColorOptionToolPanel) panel).setPipetteColor();
    }

    private static final HashMap<String, f_2.a_2> workerThreadCalls = new HashMap<String, f_2.a_2>();

    private static final f_2.a_2 initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(g_2 modelState, Object object, boolean args) {
        final ColorOptionToolPanel panel = (ColorOptionToolPanel) object;

        // This mirrors the single mainThreadCalls entry, so a pipette color that was already
        // flagged still reaches the panel.
        if (modelState.a("ColorPipetteState.COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.f_2() {
                @Override
                public void run() {
                    panel.setPipetteColor();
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
