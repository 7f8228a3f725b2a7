/*
 * Connects transformation, aspect and rotation events to an AspectRotationLayer. The
 * transformation event is handled synchronously and passes the current EditorShowState. Aspect and
 * rotation events sit in the main-thread map and call their handlers without arguments, so the
 * layer reads whatever else it needs itself. The init call runs applyAll, which handles a pending
 * transformation change directly and posts aspect and rotation updates through
 * ThreadUtils.runOnMainThread, following the same split as the maps.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class TransformAspectRotationLayer implements LayerCallbacks {
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static LayerCallbacks.Call initCall;

    static {
        // The lambda casts to AspectRotationLayer; any other layer type fails with a
        // ClassCastException.
        synchronyCalls.put("EditorShowState.TRANSFORMATION", (modelState, layer, isFromData) -> applyTransformation(modelState,
                (AspectRotationLayer) layer, isFromData));

        // Kept apart from the synchronous map, because applyAll posts these same two updates to
        // the main thread.
        mainThreadCalls.put("TransformSettings.ASPECT", (modelState, layer, isFromData) -> applyAspect(modelState, (AspectRotationLayer) layer,
                isFromData));
        mainThreadCalls.put("TransformSettings.ROTATION", (modelState, layer, isFromData) -> applyRotation(modelState,
                (AspectRotationLayer) layer, isFromData));

    }

    private static void applyTransformation(final ModelState modelState, final AspectRotationLayer layer, boolean forced) {
        // The state is fetched from the model on each event, so the layer gets the EditorShowState
        // held at dispatch time.
        layer.onTransformationChanged(modelState.getState(EditorShowState.class));
    }

    private static void applyAspect(final ModelState modelState, final AspectRotationLayer layer, boolean forced) {
        layer.onAspectChanged();
    }

    private static void applyRotation(final ModelState modelState, final AspectRotationLayer layer, boolean forced) {
        layer.onRotationChanged();
    }





    // Applies every handled change the model state reports; aspect and rotation updates run on the main thread.
    private static void applyAll(final ModelState modelState, final AspectRotationLayer layer, boolean forced) {
        if (modelState.hasChanged("EditorShowState.TRANSFORMATION")) {
            layer.onTransformationChanged(modelState.getState(EditorShowState.class));
        }
        if (modelState.hasChanged("TransformSettings.ASPECT")) {
            // When both aspect and rotation changed, each gets its own task. The transformation
            // update above has already run on the calling thread before either task is handed to
            // ThreadUtils.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.onAspectChanged();
                }
            });
        }
        if (modelState.hasChanged("TransformSettings.ROTATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.onRotationChanged();
                }
            });
        }
    }

    static {
        initCall = (modelState, layer, isFromData) -> applyAll(modelState, (AspectRotationLayer) layer, isFromData);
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
