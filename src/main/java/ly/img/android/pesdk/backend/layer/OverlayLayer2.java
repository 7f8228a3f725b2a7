/*
 * Routes model-state events to an OverlayDrawLayer: intensity and blend-mode changes refresh the
 * blending, while backdrop changes, reverted overlay state and export completion reload the
 * overlay. Every handler is registered in the synchronous map, and the main-thread and
 * worker-thread maps stay empty. The init call runs applyAll, which collapses the reported changes
 * into at most one blending update and one reload, in that order. All tables are static and shared
 * by every instance.
 */
package ly.img.android.pesdk.backend.layer;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;

public class OverlayLayer2 implements LayerCallbacks {
    /**
     * Each lambda casts the layer argument to OverlayDrawLayer, so these callbacks fit only that
     * layer type; any other type throws a ClassCastException.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<String, Call>();
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<String, Call>();

    private static LayerCallbacks.Call initCall;

    static {
        synchronyCalls.put("EditorSaveState.EXPORT_DONE", (modelState, layer, isFromData) -> applyExportDone(modelState,
                (OverlayDrawLayer) layer, isFromData));
        synchronyCalls.put("OverlaySettings.BACKDROP", (modelState, layer, isFromData) -> applyBackdrop(modelState,
                (OverlayDrawLayer) layer, isFromData));
        synchronyCalls.put("OverlaySettings.BLEND_MODE", (modelState, layer, isFromData) -> applyBlendMode(modelState,
                (OverlayDrawLayer) layer, isFromData));
        synchronyCalls.put("OverlaySettings.INTENSITY", (modelState, layer, isFromData) -> applyIntensity(modelState,
                (OverlayDrawLayer) layer, isFromData));
        synchronyCalls.put("OverlaySettings.STATE_REVERTED", (modelState, layer, isFromData) -> applyStateReverted(modelState,
                (OverlayDrawLayer) layer, isFromData));

    }

    private static void applyExportDone(final ModelState modelState, final OverlayDrawLayer layer, boolean forced) {
        layer.reloadOverlay();
    }

    private static void applyBackdrop(final ModelState modelState, final OverlayDrawLayer layer, boolean forced) {
        layer.reloadOverlay();
    }

    private static void applyBlendMode(final ModelState modelState, final OverlayDrawLayer layer, boolean forced) {
        layer.updateBlending();
    }

    private static void applyIntensity(final ModelState modelState, final OverlayDrawLayer layer, boolean forced) {
        layer.updateBlending();
    }

    private static void applyStateReverted(final ModelState modelState, final OverlayDrawLayer layer, boolean forced) {
        layer.reloadOverlay();
    }


    // Applies every handled change the model state reports, each layer update at most once.
    private static void applyAll(final ModelState modelState, final OverlayDrawLayer layer, boolean forced) {
        // Example: when INTENSITY and BLEND_MODE both changed, updateBlending runs once here, not
        // once per event as two separate synchronous dispatches would run it.
        if (modelState.hasChanged("OverlaySettings.INTENSITY") || modelState.hasChanged("OverlaySettings.BLEND_MODE")) {
            layer.updateBlending();
        }
        if (modelState.hasChanged("OverlaySettings.STATE_REVERTED") || modelState.hasChanged("OverlaySettings.BACKDROP") || modelState.hasChanged("EditorSaveState.EXPORT_DONE")) {
            layer.reloadOverlay();
        }
    }

    static {
        // Set in this second static block, which class initialization runs before any instance can
        // call getInitCall.
        initCall = (modelState, layer, isFromData) -> applyAll(modelState, (OverlayDrawLayer) layer, isFromData);
    }


    @Override
    public Map<String, Call> getSynchronyCalls() {
        // Hands out the static map itself, shared by all instances.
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
