// Stand-in for net.gotev:uploadservice 3.x (not served here): the upload service's settings and
// the uploads running.
package net.gotev.uploadservice;

import net.gotev.uploadservice.okhttp.OkHttpStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadService {
    public static String NAMESPACE = "net.gotev";
    public static OkHttpStack HTTP_STACK;
    public static int BACKOFF_MULTIPLIER = 1;

    static final Map<String, MultipartUploadRequest> tasks = new ConcurrentHashMap<>();

    /** The ids of the uploads still running. */
    public static List<String> getTaskList() {
        return new ArrayList<>(tasks.keySet());
    }

    /** Cancels the upload with this id, if it is running. */
    public static void stopUpload(String uploadId) {
        MultipartUploadRequest request = uploadId == null ? null : tasks.get(uploadId);
        if (request != null) request.cancel();
    }
}
