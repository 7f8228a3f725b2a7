/*
 * Connects a VideoTrimToolPanel to load, trim and playback events by mapping six event names to
 * handlers that each make one panel call. A new source info resets the slider, trim start, trim
 * end or presentation-time changes update the time labels, and video start or stop syncs the
 * toggle. The maps and the init call are static and built once, and only mainThreadCalls has
 * entries. initPanel replays the toggle and label updates through ThreadUtils.runOnMainThread when
 * the state already holds those events. It has no source-info branch, so resetSlider runs only
 * from the mapped handler.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Routes state events to a {@link VideoTrimToolPanel}.
 */
public class VideoTrimToolCalls implements LayerCallbacks {

    private static final HashMap<String, Call> synchronyCalls;
    private static final HashMap<String, Call> mainThreadCalls;
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        synchronyCalls = new HashMap<>();

        mainThreadCalls = new HashMap<>();
        // Several events share one panel method. Three map to updateTimeLabels and two map to
        // syncToggle, so the panel does not learn which of them fired.
        mainThreadCalls.put("LoadState.SOURCE_INFO", VideoTrimToolCalls::onSourceInfoChanged);
        mainThreadCalls.put("TrimSettings.END_TIME", VideoTrimToolCalls::onTrimEndChanged);
        mainThreadCalls.put("TrimSettings.START_TIME", VideoTrimToolCalls::onTrimStartChanged);
        mainThreadCalls.put("VideoState.PRESENTATION_TIME", VideoTrimToolCalls::onPresentationTimeChanged);
        mainThreadCalls.put("VideoState.VIDEO_START", VideoTrimToolCalls::onVideoStart);
        mainThreadCalls.put("VideoState.VIDEO_STOP", VideoTrimToolCalls::onVideoStop);

        workerThreadCalls = new HashMap<>();
        initCall = VideoTrimToolCalls::initPanel;
    }

    private static void onSourceInfoChanged(ModelState state, Object targetObject, boolean animate) {
        ((VideoTrimToolPanel) targetObject).resetSlider();
    }

    private static void onTrimEndChanged(ModelState state, Object targetObject, boolean animate) {
        ((VideoTrimToolPanel) targetObject).updateTimeLabels();
    }

    private static void onTrimStartChanged(ModelState state, Object targetObject, boolean animate) {
        ((VideoTrimToolPanel) targetObject).updateTimeLabels();
    }

    private static void onPresentationTimeChanged(ModelState state, Object targetObject,
                                                  boolean animate) {
        ((VideoTrimToolPanel) targetObject).updateTimeLabels();
    }

    /**
     * Start and stop both call syncToggle, so the toggle is updated on either edge of playback.
     */
    private static void onVideoStart(ModelState state, Object targetObject, boolean animate) {
        ((VideoTrimToolPanel) targetObject).syncToggle();
    }

    private static void onVideoStop(ModelState state, Object targetObject, boolean animate) {
        ((VideoTrimToolPanel) targetObject).syncToggle();
    }

    /**
     * Events are grouped so each panel method is posted at most once. For example, a state holding
     * VIDEO_START and PRESENTATION_TIME posts one syncToggle task and one updateTimeLabels task.
     */
    private static void initPanel(ModelState state, Object targetObject, boolean animate) {
        final VideoTrimToolPanel panel = (VideoTrimToolPanel) targetObject;
        if (state.hasEvent("VideoState.VIDEO_START") || state.hasEvent("VideoState.VIDEO_STOP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.syncToggle();
                }
            });
        }
        // Any one of these three events is enough to post a label update, and a state holding all
        // three still posts just one.
        if (state.hasEvent("VideoState.PRESENTATION_TIME") || state.hasEvent("TrimSettings.START_TIME") || state.hasEvent("TrimSettings.END_TIME")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    panel.updateTimeLabels();
                }
            });
        }
    }

    /**
     * The getters hand out the shared static maps; a change through them affects every instance.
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
