/*
 * Connects transform setting events to a TransformToolPanel passed as the context object. An
 * aspect change refreshes the aspect list selection, and a horizontal-flip change refreshes the
 * rotation slider. These updates come either from the main-thread map or from the init call, which
 * checks the model's pending events and posts the matching update with
 * ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class TransformCalls implements LayerCallbacks {
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<>();
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<>();
    private static LayerCallbacks.Call initCall;

    static {

        mainThreadCalls.put("TransformSettings.ASPECT", (modelState, context, isReset) ->
                onAspectChanged(modelState, context, isReset));
        // A flip updates only the slider, because the panel shows the rotation mirrored while
        // flipped; this handler writes no setting.
        mainThreadCalls.put("TransformSettings.HORIZONTAL_FLIP", (modelState, context, isReset) ->
                onHorizontalFlipChanged(modelState, context, isReset));

        initCall = (modelState, context, isReset) ->
                onTransformStateChanged(modelState, context, isReset);
    }

    private static void onAspectChanged(ModelState model, Object context, boolean isReset) {
        ((TransformToolPanel) context).updateAspectSelection();
    }

    private static void onHorizontalFlipChanged(ModelState model, Object context, boolean isReset) {
        ((TransformToolPanel) context).updateRotationSlider();
    }

    /**
     * Each pending event posts its own task; with both pending, the flip task is posted before the
     * aspect task. Only the two mapped events are checked, so this replays exactly what the map
     * handlers do.
     */
    private static void onTransformStateChanged(ModelState model, Object context, boolean isReset) {
        final TransformToolPanel panel = (TransformToolPanel) context;
        if (model.hasEvent("TransformSettings.HORIZONTAL_FLIP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateRotationSlider();
                }
            });
        }
        if (model.hasEvent("TransformSettings.ASPECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateAspectSelection();
                }
            });
        }
    }

    @Override
    public LayerCallbacks.Call getInitCall() {
        // Every instance shares this static lambda and the static maps below.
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
