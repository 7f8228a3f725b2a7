package com.cydalin.android.activities.upload.capture;

import java.io.File;

/**
 * A wrapper class for video file save info
 */
public class SaveVideoFileInfo {
    
    public File mFile = null;
    public String mFileName = null;
    public File mDirectory = null;
    public String mFolderName = null;
    
    /**
     * Only the file and the name are set here; the directory and folder name stay null until
     * assigned.
     */
    public SaveVideoFileInfo(File file, String fileName) {
        mFile = file;
        mFileName = fileName;
    }
}
