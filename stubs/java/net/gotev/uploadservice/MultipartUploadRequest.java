// Stand-in for net.gotev:uploadservice 3.x (not served here): a multipart/form-data upload. It is
// sent on a thread of its own through UploadService.HTTP_STACK's OkHttp client; its end is told by
// the status broadcast that UploadServiceBroadcastReceiver reads.
package net.gotev.uploadservice;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final List<String[]> files = new ArrayList<>();
    private String method = "POST";
    private int maxRetries;
    /**
     * The notification settings are only kept in this stub and no notification is shown, unlike
     * the library, which shows the upload's progress and result in one.
     */
    private UploadNotificationConfig notificationConfig;
    private volatile Call call;
    private volatile boolean cancelled;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        this.notificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.add(new String[] {path, parameterName});
        return this;
    }

    /** Starts the upload in the background and returns its id. */
    public String startUpload() {
        UploadService.tasks.put(uploadId, this);
        // In this stub a plain thread runs the upload, where the library starts its UploadService
        // to do the work.
        new Thread(this::run, "upload-" + uploadId).start();
        return uploadId;
    }

    void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) running.cancel();
    }

    private void run() {
        Intent status;
        try {
            status = upload();
        } finally {
            UploadService.tasks.remove(uploadId, this);
        }
        context.sendBroadcast(status);
    }

    private Intent upload() {
        OkHttpClient client = UploadService.HTTP_STACK != null ? UploadService.HTTP_STACK.client : new OkHttpClient();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] part : files) {
            File file = new File(part[0]);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            body.addFormDataPart(part[1], file.getName(), RequestBody.create(file, mediaType));
        }
        Request request = new Request.Builder().url(serverUrl).method(method, body.build()).build();
        // a failed connection is tried again up to maxRetries times; an answer of the server is final
        IOException error = null;
        // In this stub each retry follows the last one at once, while the library waits between
        // retries and grows the wait by UploadService.BACKOFF_MULTIPLIER.
        for (int attempt = 0; attempt <= maxRetries && !cancelled; attempt++) {
            call = client.newCall(request);
            if (cancelled) break;
            try (Response response = call.execute()) {
                ResponseBody responseBody = response.body();
                ServerResponse serverResponse =
                        new ServerResponse(response.code(), responseBody != null ? responseBody.bytes() : new byte[0]);
                boolean ok = response.code() >= 200 && response.code() < 400;
                return status(ok ? UploadServiceBroadcastReceiver.STATUS_COMPLETED
                        : UploadServiceBroadcastReceiver.STATUS_ERROR, serverResponse, null);
            } catch (IOException e) {
                error = e;
            }
        }
        if (cancelled) return status(UploadServiceBroadcastReceiver.STATUS_CANCELLED, null, null);
        return status(UploadServiceBroadcastReceiver.STATUS_ERROR, null, error);
    }

    private Intent status(int status, ServerResponse serverResponse, Exception exception) {
        Intent intent = new Intent(UploadServiceBroadcastReceiver.getAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_STATUS, status);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_UPLOAD_INFO, new UploadInfo(uploadId));
        if (serverResponse != null) intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_SERVER_RESPONSE, serverResponse);
        if (exception != null) intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_EXCEPTION, exception);
        return intent;
    }
}
