/*
 * Maps model-state event names to updates on a FrameDrawLayer: changes to crop, aspect, frame
 * settings or export completion recompute the frame bounds, reload the frame, or both. All
 * handlers sit in the synchronous map, and the main-thread and worker-thread maps stay empty, so
 * every event here goes through getSynchronyCalls. The init call runs applyAll, which checks the
 * same events on the model state and folds them into at most one bounds update followed by at most
 * one reload. The maps and the init call are static, so every instance hands out the same objects.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;

public class FrameCropLayer implements LayerCallbacks {
    /**
     * Keyed by "Settings.EVENT" names. Each lambda casts the generic layer to FrameDrawLayer, so
     * using these callbacks with any other layer type fails with a ClassCastException when an
     * event fires.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    /**
     * Assigned in the later static block. Class initialization runs both blocks in order before
     * any instance exists, so getInitCall never returns null.
     */
    private static LayerCallbacks.Call initCall;

    static {
        synchronyCalls.put("EditorSaveState.EXPORT_DONE", (modelState, layer, isFromData) -> applyExportDone(modelState,
                (FrameDrawLayer) layer, isFromData));
        synchronyCalls.put("FrameSettings.FRAME_CONFIG", (modelState, layer, isFromData) -> applyFrameConfig(modelState,
                (FrameDrawLayer) layer, isFromData));
        synchronyCalls.put("FrameSettings.FRAME_OPACITY", (modelState, layer, isFromData) -> applyFrameOpacity(modelState,
                (FrameDrawLayer) layer, isFromData));
        synchronyCalls.put("FrameSettings.FRAME_SCALE", (modelState, layer, isFromData) -> applyFrameScale(modelState,
                (FrameDrawLayer) layer, isFromData));
        synchronyCalls.put("TransformSettings.ASPECT", (modelState, layer, isFromData) -> applyAspect(modelState,
                (FrameDrawLayer) layer, isFromData));
        synchronyCalls.put("TransformSettings.CROP_RECT", (modelState, layer, isFromData) -> applyCropRect(modelState,
                (FrameDrawLayer) layer, isFromData));
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", (modelState, layer, isFromData) -> applyCropRectTranslate
                (modelState,
                        (FrameDrawLayer) layer, isFromData));

    }

    private static void applyExportDone(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.reloadFrame();
    }

    private static void applyFrameConfig(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.reloadFrame();
    }

    private static void applyFrameOpacity(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.updateFrameBounds();
    }

    private static void applyFrameScale(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.reloadFrame();
    }

    private static void applyAspect(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.updateFrameBounds();
    }

    /**
     * A crop change both moves the frame bounds and reloads the frame. Bounds are updated first,
     * the same order applyAll keeps when CROP_RECT has changed.
     */
    private static void applyCropRect(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.updateFrameBounds();
        layer.reloadFrame();
    }

    private static void applyCropRectTranslate(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        layer.updateFrameBounds();
    }


    // Applies every handled change the model state reports, each layer update at most once.
    private static void applyAll(final ModelState modelState, final FrameDrawLayer layer, boolean forced) {
        // Example: if only CROP_RECT and FRAME_SCALE changed, this branch fires for CROP_RECT and
        // the next one fires for both. The result is one updateFrameBounds and then one
        // reloadFrame, where dispatching each event separately would reload twice.
        if (modelState.hasChanged("TransformSettings.ASPECT") || modelState.hasChanged("TransformSettings.CROP_RECT") || modelState.hasChanged("TransformSettings.CROP_RECT_TRANSLATE") || modelState.hasChanged("FrameSettings.FRAME_OPACITY")) {
            layer.updateFrameBounds();
        }
        if (modelState.hasChanged("FrameSettings.FRAME_SCALE") || modelState.hasChanged("FrameSettings.FRAME_CONFIG") || modelState.hasChanged("TransformSettings.CROP_RECT") || modelState.hasChanged("EditorSaveState.EXPORT_DONE")) {
            layer.reloadFrame();
        }
    }

    static {
        initCall = (modelState, layer, isFromData) -> applyAll(modelState, (FrameDrawLayer) layer, isFromData);
    }


    @Override
    public Map<String, Call> getSynchronyCalls() {
        // Returns the shared static map itself, not a copy, so changes made by a caller affect
        // every instance.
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
