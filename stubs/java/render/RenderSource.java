// Stand-in (see RenderRequest): a copy of a request handed to the source of a render step.
package render;

public class RenderSource extends RenderRequest {
    public static RenderSource obtain(RenderRequest request) {
        return new RenderSource().copyFrom(request);
    }
}
