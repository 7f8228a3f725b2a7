// Stand-in for net.gotev:uploadservice 3.x (not served here): which upload a status is about.
package net.gotev.uploadservice;

import java.io.Serializable;

public class UploadInfo implements Serializable {
    private final String uploadId;

    public UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
