/*
 * Forwards horizontal-flip and transformation events to a FlippableLayer, passing the
 * TransformSettings or EditorShowState fetched from the model. The flip event is handled
 * synchronously and the transformation event is registered in the main-thread map. The init call's
 * applyAll keeps the same split by posting the transformation update through
 * ThreadUtils.runOnMainThread. All maps and the init call are static and shared across instances.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public class TransformFlipBindingLayer implements LayerCallbacks {
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static LayerCallbacks.Call initCall;

    static {
        // Each lambda casts to FlippableLayer; other layer types throw a ClassCastException when
        // the event fires.
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", (modelState, layer, isFromData) -> applyHorizontalFlip(modelState,
                (FlippableLayer) layer, isFromData));
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", (modelState, layer, isFromData) -> applyTransformation(modelState,
                (FlippableLayer) layer, isFromData));

    }

    private static void applyHorizontalFlip(final ModelState modelState, final FlippableLayer layer, boolean forced) {
        layer.onHorizontalFlipChanged(modelState.getState(TransformSettings.class));
    }

    private static void applyTransformation(final ModelState modelState, final FlippableLayer layer, boolean forced) {
        layer.onWorldTransformationChanged(modelState.getState(EditorShowState.class));
    }

    // Applies every handled change the model state reports; the transformation update runs on the main thread.
    private static void applyAll(final ModelState modelState, final FlippableLayer layer, boolean forced) {
        if (modelState.hasChanged("EditorShowState.TRANSFORMATION")) {
            // The task reads EditorShowState when it runs, not when it is posted, so it passes
            // whatever state the model holds at that time. Depending on when ThreadUtils runs it,
            // the synchronous flip update below can finish first.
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
        initCall = (modelState, layer, isFromData) -> applyAll(modelState, (FlippableLayer) layer, isFromData);
    }


    @Override
    public Map<String, Call> getSynchronyCalls() {
        // Returns the static map itself, shared by every instance.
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
