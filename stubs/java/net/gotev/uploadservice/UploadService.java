// Stand-in for net.gotev:uploadservice 3.x (not served here): the upload service's settings.
package net.gotev.uploadservice;

import net.gotev.uploadservice.okhttp.OkHttpStack;

public class UploadService {
    public static String NAMESPACE = "net.gotev";
    public static OkHttpStack HTTP_STACK;
    public static int BACKOFF_MULTIPLIER = 1;
}
