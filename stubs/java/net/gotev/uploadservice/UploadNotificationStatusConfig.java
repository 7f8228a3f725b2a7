// Stand-in for net.gotev:uploadservice 3.x (not served here): the notification of one upload status.
package net.gotev.uploadservice;

import android.app.PendingIntent;

import java.util.ArrayList;

public class UploadNotificationStatusConfig {
    public String title = "File Upload";
    public String message;
    public int iconResourceID = android.R.drawable.ic_menu_upload;
    public int iconColorResourceID;
    public PendingIntent clickIntent;
    public boolean clearOnAction;
    public final ArrayList<UploadNotificationAction> actions = new ArrayList<>();
}
