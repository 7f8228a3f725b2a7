/*
 * Routes editor state events to actions on an EditorActivity. Static maps pair event names with
 * handlers: one synchronous map, one main-thread map and one empty worker map. Every instance
 * hands out the same shared maps through its getters. Each handler casts its editorApi argument to
 * EditorActivity and calls one method on it. The init call checks a ModelState for the same events
 * and runs the matching actions: main-thread events are posted through
 * ThreadUtils.runOnMainThread, while a pending save click schedules the export directly on the
 * calling thread.
 */
package ly.img.android.pesdk.ui.activity;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.LayerCallbacks;
import ly.img.android.pesdk.backend.model.ModelState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Holds no instance state; every instance returns the same static maps and init call, so a change
 * made through one getter is seen by all.
 */
public class EditorStateCalls implements LayerCallbacks {

    /**
     * The save click is the one event kept out of the main-thread map; initCall likewise calls
     * scheduleExportTask on its own thread instead of posting it.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();

    static {
        synchronyCalls.put("UiStateMenu.SAVE_CLICKED", (Call) EditorStateCalls::onSaveClicked);
    }

    /**
     * Keys must match the strings tested in initCall, so renaming an event means changing both
     * places. IMAGE_RECT and LEAVE_TOOL both lead to showNextMenuItem, and both source errors lead
     * to showErrorAlert.
     */
    private static final HashMap<String, Call> mainThreadCalls = new HashMap<>();

    static {
        mainThreadCalls.put("EditorSaveState.EXPORT_START_IN_BACKGROUND", (Call) EditorStateCalls::onExportStartInBackground);
        mainThreadCalls.put("EditorShowState.IMAGE_RECT", (Call) EditorStateCalls::onImageRect);
        mainThreadCalls.put("LoadState.IS_READY", (Call) EditorStateCalls::onReady);
        mainThreadCalls.put("LoadState.SOURCE_IS_BROKEN", (Call) EditorStateCalls::onSourceBroken);
        mainThreadCalls.put("LoadState.SOURCE_IS_UNSUPPORTED", (Call) EditorStateCalls::onSourceUnsupported);
        mainThreadCalls.put("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE", (Call) EditorStateCalls::onOrientationChange);
        mainThreadCalls.put("UiStateMenu.ACCEPT_CLICKED", (Call) EditorStateCalls::onAcceptClicked);
        mainThreadCalls.put("UiStateMenu.CANCEL_CLICKED", (Call) EditorStateCalls::onCancelClicked);
        mainThreadCalls.put("UiStateMenu.CLOSE_CLICKED", (Call) EditorStateCalls::onCloseClicked);
        mainThreadCalls.put("UiStateMenu.ENTER_GROUND", (Call) EditorStateCalls::onEnterGround);
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", (Call) EditorStateCalls::onLeaveTool);
    }

    /**
     * Left empty, so getWorkerThreadCalls returns a map with no handlers.
     */
    private static final HashMap<String, Call> workerThreadCalls = new HashMap<>();

    /**
     * Each handler below requires editorApi to be an EditorActivity; any other object fails the
     * cast with ClassCastException.
     */
    private static void onSaveClicked(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).scheduleExportTask();
    }

    private static void onExportStartInBackground(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).onFinishRequested();
    }

    /**
     * Reads the LayerListSettings model from the given state and hands it to the activity when the
     * ground menu is entered.
     */
    private static void onEnterGround(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).applyLayerListSettings(state.getStateModel(LayerListSettings.class));
    }

    private static void onLeaveTool(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).showNextMenuItem();
    }

    /**
     * Checks one state for events that already occurred and runs the same actions as the maps.
     * Several checks can match one state, and they are taken in this order: error, ready, next
     * item, finish, save. Example: a state holding both IS_READY and LEAVE_TOOL posts
     * showTrimAlert and then showNextMenuItem to the main thread.
     */
    private static Call initCall = (state, activity, isIncluded) -> {
        final EditorActivity editorApi = (EditorActivity) activity;

        // Broken and unsupported sources share one alert, as onSourceBroken and
        // onSourceUnsupported do.
        if (state.hasEvent("LoadState.SOURCE_IS_BROKEN") || state.hasEvent("LoadState.SOURCE_IS_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    editorApi.showErrorAlert();
                }
            });
        }
        if (state.hasEvent("LoadState.IS_READY")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    editorApi.showTrimAlert();
                }
            });
        }
        if (state.hasEvent("EditorShowState.IMAGE_RECT") || state.hasEvent("UiStateMenu.LEAVE_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    editorApi.showNextMenuItem();
                }
            });
        }
        if (state.hasEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    editorApi.onFinishRequested();
                }
            });
        }
        // Unlike the checks above, this runs on the calling thread, in line with the save event
        // sitting in the synchronous map.
        if (state.hasEvent("UiStateMenu.SAVE_CLICKED")) {
            editorApi.scheduleExportTask();
        }
    };

    private static void onImageRect(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).showNextMenuItem();
    }

    private static void onReady(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).showTrimAlert();
    }

    private static void onSourceBroken(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).showErrorAlert();
    }

    private static void onSourceUnsupported(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).showErrorAlert();
    }

    private static void onOrientationChange(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).applyScreenOrientation();
    }

    private static void onAcceptClicked(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).collapseMenu();
    }

    private static void onCancelClicked(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).expandMenu();
    }

    private static void onCloseClicked(ModelState state, Object editorApi, boolean isIncluded) {
        ((EditorActivity) editorApi).confirmClose();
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
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
