// Stand-in for the editor SDK's render request (the GL renderer is not rebuilt): the region of the
// image a render step is asked for, the output size and scale, preview or export, and the
// transformation of the target. One class under all the names the steps use (RenderInfo,
// requests.RenderRequest, rendering.RenderRequest are aliases; RenderSource, SourceRequest,
// PooledRequest, RenderScope and RenderTarget are copies handed to the source).
package render;

import android.graphics.RectF;

import geometry.FloatRect;
import geometry.TransformMatrix;

public class RenderRequest {
    private final FloatRect region = new FloatRect();
    private int width;
    private int height;
    private float scale = 1f;
    private boolean previewMode;
    private boolean sync;
    private int sampling = 1;
    private TransformMatrix transform = new TransformMatrix();

    public RenderRequest() {}

    public RenderRequest(RectF region, int width, int height, boolean previewMode) {
        this.region.set(region);
        this.width = width;
        this.height = height;
        this.previewMode = previewMode;
        this.scale = region.width() > 0 ? width / region.width() : 1f;
    }

    protected <T extends RenderRequest> T copyFrom(RenderRequest other) {
        region.set(other.region);
        width = other.width;
        height = other.height;
        scale = other.scale;
        previewMode = other.previewMode;
        sync = other.sync;
        sampling = other.sampling;
        transform = other.transform;
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }

    public FloatRect getRegion() { return region; }

    public void setRegion(RectF rect) { region.set(rect); }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public float getScale() { return scale; }

    public void setScale(float scale) { this.scale = scale; }

    public int getSampling() { return sampling; }

    public boolean isPreviewMode() { return previewMode; }

    public void setPreviewMode(boolean previewMode) { this.previewMode = previewMode; }

    /** An export asks for the whole image at once. */
    public boolean isFullRequest() { return !previewMode; }

    public boolean isSync() { return sync; }

    public void setSync(boolean sync) { this.sync = sync; }

    public TransformMatrix getTransform() { return transform; }

    public void setTransformation(TransformMatrix transform) { this.transform = transform; }

    /** A copy for another region, the size following the region at this request's scale. */
    public RenderRequest withRegion(RectF rect) {
        RenderRequest copy = new RenderRequest().copyFrom(this);
        copy.region.set(rect);
        copy.width = Math.max(1, Math.round(rect.width() * scale));
        copy.height = Math.max(1, Math.round(rect.height() * scale));
        return copy;
    }

    /** A copy read at every n-th pixel (a mip level). */
    public RenderRequest withSampling(int sampling) {
        RenderRequest copy = new RenderRequest().copyFrom(this);
        copy.sampling = sampling;
        copy.width = Math.max(1, width / sampling);
        copy.height = Math.max(1, height / sampling);
        return copy;
    }

    public void release() {}

    public void recycle() {}
}
