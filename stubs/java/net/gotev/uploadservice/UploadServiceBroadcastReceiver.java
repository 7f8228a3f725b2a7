// Stand-in for net.gotev:uploadservice 3.x (not served here): turns the status broadcasts of the
// uploads into onCompleted / onError / onCancelled.
package net.gotev.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UploadServiceBroadcastReceiver extends BroadcastReceiver {
    static final int STATUS_COMPLETED = 1;
    static final int STATUS_ERROR = 2;
    static final int STATUS_CANCELLED = 3;
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_UPLOAD_INFO = "uploadInfo";
    static final String EXTRA_SERVER_RESPONSE = "serverResponse";
    static final String EXTRA_EXCEPTION = "exception";

    static String getAction() {
        return UploadService.NAMESPACE + ".uploadservice.broadcast.status";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !getAction().equals(intent.getAction())) return;
        UploadInfo info = (UploadInfo) intent.getSerializableExtra(EXTRA_UPLOAD_INFO);
        ServerResponse response = (ServerResponse) intent.getSerializableExtra(EXTRA_SERVER_RESPONSE);
        // In this stub no progress status is ever sent or handled, unlike the library, whose
        // receiver also reports upload progress.
        switch (intent.getIntExtra(EXTRA_STATUS, 0)) {
            case STATUS_COMPLETED:
                onCompleted(context, info, response);
                break;
            case STATUS_ERROR:
                onError(context, info, response, (Exception) intent.getSerializableExtra(EXTRA_EXCEPTION));
                break;
            case STATUS_CANCELLED:
                onCancelled(context, info);
                break;
        }
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(getAction()));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    }

    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    }

    public void onCancelled(Context context, UploadInfo uploadInfo) {
    }
}
