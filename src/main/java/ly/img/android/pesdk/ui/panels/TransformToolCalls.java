/*
 * Connects a FrameToolPanel to transform settings. The only mapped event,
 * TransformSettings.ASPECT, passes the current TransformSettings to onTransformSettingsChanged.
 * The map and the init call are static and built once, and the synchrony and worker-thread maps
 * stay empty. initPanel makes the same update, posted through ThreadUtils.runOnMainThread, when
 * the state already holds the aspect event.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to a {@link FrameToolPanel}.
 */
public class TransformToolCalls implements LayerCallbacks {

    private static Call initCall;

    private static final HashMap<String, Call> synchronyCalls;
    private static final HashMap<String, Call> mainThreadCalls;
    private static final HashMap<String, Call> workerThreadCalls;

    static {
        synchronyCalls = new HashMap<>();

        mainThreadCalls = new HashMap<>();
        mainThreadCalls.put("TransformSettings.ASPECT", TransformToolCalls::onAspectChanged);

        workerThreadCalls = new HashMap<>();

        initCall = TransformToolCalls::initPanel;
    }

    /**
     * Looks up TransformSettings from the state on each call rather than keeping a reference
     * between events.
     */
    private static void onAspectChanged(ModelState state, Object targetObject, boolean animate) {
        ((FrameToolPanel) targetObject).onTransformSettingsChanged(state.getStateModel(TransformSettings.class));
    }

    private static void initPanel(ModelState state, Object targetObject, boolean animate) {
        final FrameToolPanel panel = (FrameToolPanel) targetObject;
        if (state.hasEvent("TransformSettings.ASPECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // The lookup happens inside the task, so it reads the state as it is when the
                    // main thread runs the task, not when initPanel was called.
                    panel.onTransformSettingsChanged(state.getStateModel(TransformSettings.class));
                }
            });
        }
    }

    /**
     * All getters return the static maps shared by every instance.
     */
    @Override
    public Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
