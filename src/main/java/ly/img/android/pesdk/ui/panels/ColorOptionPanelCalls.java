/*
 * Lets a ColorOptionToolPanel react to the ColorPipetteState.COLOR event by calling its
 * setPipetteColor. The handler is registered in the main-thread map, and the init call checks the
 * same event with hasEvent and posts the identical call through ThreadUtils.runOnMainThread. The
 * synchrony and worker-thread maps hold no entries.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class ColorOptionPanelCalls implements LayerCallbacks {

    /**
     * Empty, as is workerThreadCalls; only mainThreadCalls carries a handler.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        mainThreadCalls.put("ColorPipetteState.COLOR", (state, o, args) -> {
            onPipetteColorChanged(state, o, args);
        });
    }

    /**
     * No value from the event reaches the panel: setPipetteColor takes no arguments and the
     * boolean flag is not read.
     */
    private static void onPipetteColorChanged(ModelState modelState, Object panel, boolean args) {
        ((ColorOptionToolPanel) panel).setPipetteColor();
    }

    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final LayerCallbacks.Call initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(ModelState modelState, Object object, boolean args) {
        final ColorOptionToolPanel panel = (ColorOptionToolPanel) object;

        // Only this event is checked; if it is not flagged, the init call does nothing beyond the
        // cast.
        if (modelState.hasEvent("ColorPipetteState.COLOR")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.setPipetteColor();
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
