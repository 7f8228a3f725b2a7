// Stand-in for net.gotev:uploadservice 3.x (not served here): a button of an upload notification.
package net.gotev.uploadservice;

import android.app.PendingIntent;

public class UploadNotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public UploadNotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
    }
}
