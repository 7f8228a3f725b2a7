// Stand-in for the editor SDK's background-removal mask task (a segmentation model on the device;
// not rebuilt): it runs the step's block that renders the image for the mask, and then reports to
// its callback that no mask could be made, as no model is here.
package tasks;

import android.graphics.Bitmap;

public class MaskTask {
    public interface Callback {
        void onResult(Bitmap mask, boolean success);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start(boolean isPreview, Runnable renderSource) {
        renderSource.run();
        if (callback != null) callback.onResult(null, false);
    }
}
