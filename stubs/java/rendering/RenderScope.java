// Stand-in (see render.RenderRequest): a copy of a request handed to the source of a render step.
package rendering;

import render.RenderRequest;

public class RenderScope extends RenderRequest {
    public static RenderScope create(RenderRequest request) {
        return new RenderScope().copyFrom(request);
    }
}
