// Stand-in (see render.RenderRequest): a copy of a request handed to the source of a render step.
package requests;

import render.RenderRequest;

public class SourceRequest extends RenderRequest {
    public static SourceRequest obtain(RenderRequest request) {
        return new SourceRequest().copyFrom(request);
    }
}
