// Stand-in (see render.RenderRequest): copies of requests from a pool (here new ones each time).
package requests;

import render.RenderRequest;

public class PooledRequest extends RenderRequest {
    public static final Pool POOL = new Pool();

    public static class Pool {
        public PooledRequest obtainFrom(RenderRequest request) {
            return new PooledRequest().copyFrom(request);
        }

        public PooledRequest obtainEmpty() {
            return new PooledRequest();
        }
    }
}
