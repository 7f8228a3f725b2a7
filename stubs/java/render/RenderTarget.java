// Stand-in (see RenderRequest): a copy of a request that layers draw into.
package render;

public class RenderTarget extends RenderRequest {
    public static RenderTarget obtain(RenderRequest request) {
        return new RenderTarget().copyFrom(request);
    }
}
