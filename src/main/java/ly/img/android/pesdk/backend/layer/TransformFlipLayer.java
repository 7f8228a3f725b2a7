/*
 * Delivers horizontal-flip and transformation events to a HorizontalFlipLayer, fetching
 * TransformSettings or EditorShowState from the model for each call. Flip changes go through the
 * synchronous map and transformation changes through the main-thread map, while the worker-thread
 * map stays empty. The static init call runs applyAll, which posts a pending transformation update
 * via ThreadUtils.runOnMainThread and applies a pending flip directly.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public class TransformFlipLayer implements LayerCallbacks {
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static LayerCallbacks.Call initCall;

    static {
        // The lambdas cast the generic layer to HorizontalFlipLayer, so the table fits only that
        // layer type; any other type raises a ClassCastException.
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", (modelState, layer, isFromData) -> applyHorizontalFlip(modelState,
                (HorizontalFlipLayer) layer, isFromData));
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", (modelState, layer, isFromData) -> applyTransformation(modelState,
                (HorizontalFlipLayer) layer, isFromData));

    }

    private static void applyHorizontalFlip(final ModelState modelState, final HorizontalFlipLayer layer, boolean forced) {
        layer.onHorizontalFlipChanged(modelState.getState(TransformSettings.class));
    }

    private static void applyTransformation(final ModelState modelState, final HorizontalFlipLayer layer, boolean forced) {
        layer.onWorldTransformationChanged(modelState.getState(EditorShowState.class));
    }


    // Applies every handled change the model state reports; the transformation update runs on the main thread.
    private static void applyAll(final ModelState modelState, final HorizontalFlipLayer layer, boolean forced) {
        if (modelState.hasChanged("EditorShowState.TRANSFORMATION")) {
            // The posted task looks up EditorShowState only once it runs, so it sees the model's
            // state at that moment. The flip update below runs on the calling thread and may
            // complete before this task does.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.onWorldTransformationChanged(modelState.getState(EditorShowState.class));
                }
            });
        }
        if (modelState.hasChanged("TransformSettings.HORIZONTAL_FLIP")) {
            layer.onHorizontalFlipChanged(modelState.getState(TransformSettings.class));
        }
    }

    static {
        // Assigned after applyAll's declaration in a second static block. Both blocks run during
        // class initialization, before getInitCall can be reached.
        initCall = (modelState, layer, isFromData) -> applyAll(modelState, (HorizontalFlipLayer) layer, isFromData);
    }


    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

}
