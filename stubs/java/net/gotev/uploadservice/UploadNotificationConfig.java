// Stand-in for net.gotev:uploadservice 3.x (not served here): the notifications of an upload, one
// per status.
package net.gotev.uploadservice;

/**
 * In this stub these settings are only stored and no notification is built from them, unlike the
 * library.
 */
public class UploadNotificationConfig {
    public boolean ringToneEnabled;
    public final UploadNotificationStatusConfig progress = new UploadNotificationStatusConfig();
    public final UploadNotificationStatusConfig completed = new UploadNotificationStatusConfig();
    public final UploadNotificationStatusConfig error = new UploadNotificationStatusConfig();
    public final UploadNotificationStatusConfig cancelled = new UploadNotificationStatusConfig();

    public UploadNotificationConfig setTitleForAllStatuses(String title) {
        progress.title = title;
        completed.title = title;
        error.title = title;
        cancelled.title = title;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(Boolean enabled) {
        ringToneEnabled = enabled;
        return this;
    }

    public UploadNotificationConfig setClearOnActionForAllStatuses(boolean clearOnAction) {
        progress.clearOnAction = clearOnAction;
        completed.clearOnAction = clearOnAction;
        error.clearOnAction = clearOnAction;
        cancelled.clearOnAction = clearOnAction;
        return this;
    }
}
