/*
 * Updates a VideoCompositionTrimToolPanel from editor state events along two paths. History, mute,
 * and video start or stop events call onMenuChanged with the current HistoryState. Presentation
 * time and trim start or end changes call updateTimeLabels. These nine names are registered in the
 * main-thread map, and the init call replays them with hasEvent, grouping them into the same two
 * branches and posting each branch through ThreadUtils.runOnMainThread. The synchrony and
 * worker-thread maps hold no entries.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public class VideoTrimPanelCalls implements LayerCallbacks {

    /**
     * Empty; no synchrony handlers are registered.
     */
    private static final HashMap<String, LayerCallbacks.Call> synchronyCalls = new HashMap<String, LayerCallbacks.Call>();


    private static final HashMap<String, LayerCallbacks.Call> mainThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    static {
        // Keys must match the hasEvent checks in onStateChanged, so a replayed event takes the
        // same branch as a live one.
        mainThreadCalls.put("HistoryState.HISTORY_CREATED", (state, o, args) -> {
            onHistoryCreated(state, o, args);
        });
        mainThreadCalls.put("HistoryState.REDO", (state, o, args) -> {
            onRedo(state, o, args);
        });
        mainThreadCalls.put("HistoryState.UNDO", (state, o, args) -> {
            onUndo(state, o, args);
        });
        mainThreadCalls.put("TrimSettings.END_TIME", (state, o, args) -> {
            onTrimEndTimeChanged(state, o, args);
        });
        mainThreadCalls.put("TrimSettings.MUTE_STATE", (state, o, args) -> {
            onMuteStateChanged(state, o, args);
        });
        mainThreadCalls.put("TrimSettings.START_TIME", (state, o, args) -> {
            onTrimStartTimeChanged(state, o, args);
        });
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", (state, o, args) -> {
            onPresentationTimeChanged(state, o, args);
        });
        mainThreadCalls.put("VideoState.VIDEO_START", (state, o, args) -> {
            onVideoStart(state, o, args);
        });
        mainThreadCalls.put("VideoState.VIDEO_STOP", (state, o, args) -> {
            onVideoStop(state, o, args);
        });
    }

    /**
     * Fetches HistoryState from modelState at call time and passes it on; no handler in this class
     * reads the boolean argument.
     */
    private static void onHistoryCreated(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onRedo(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onUndo(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    /**
     * Start, end and presentation time changes all lead to the same call with no argument, so the
     * panel receives no value telling it which one changed.
     */
    private static void onTrimEndTimeChanged(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).updateTimeLabels();
    }

    /**
     * Mute changes pass the same HistoryState that the history and video events pass.
     */
    private static void onMuteStateChanged(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onTrimStartTimeChanged(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).updateTimeLabels();
    }

    private static void onPresentationTimeChanged(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).updateTimeLabels();
    }

    /**
     * Video start and stop go to onMenuChanged too, not to updateTimeLabels.
     */
    private static void onVideoStart(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    private static void onVideoStop(ModelState modelState, Object panel, boolean args) {
        ((VideoCompositionTrimToolPanel) panel).onMenuChanged(modelState.getStateModel(HistoryState.class));
    }

    /**
     * No worker-thread handlers; this map stays empty.
     */
    private static final HashMap<String, LayerCallbacks.Call> workerThreadCalls = new HashMap<String, LayerCallbacks.Call>();

    private static final LayerCallbacks.Call initCall = (state, panel, args) -> {
        onStateChanged(state, panel, args);
    };

    // Forwards the events already flagged in the state to the panel
    private static void onStateChanged(ModelState modelState, Object object, boolean args) {
        final VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel) object;

        // Six event names share one branch, so a state with both UNDO and VIDEO_START flagged
        // posts a single onMenuChanged task.
        if (modelState.hasEvent("HistoryState.UNDO") || modelState.hasEvent("HistoryState.REDO") || modelState
                .hasEvent("HistoryState.HISTORY_CREATED") || modelState.hasEvent("TrimSettings.MUTE_STATE") || modelState.hasEvent("VideoState.VIDEO_START") || modelState.hasEvent("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    // The HistoryState lookup runs inside the posted task, when the task runs
                    // rather than when it is posted.
                    panel.onMenuChanged(modelState.getStateModel(HistoryState.class));
                }
            });
        }

        // Checked after the menu branch; if events from both groups are flagged, two tasks are
        // posted, the onMenuChanged one first.
        if (modelState.hasEvent("VideoState.PRESENTATION_TIME") || modelState.hasEvent("TrimSettings.START_TIME") || modelState.hasEvent("TrimSettings.END_TIME")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateTimeLabels();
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
