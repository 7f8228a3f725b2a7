// Stand-in for the editor SDK's event table of one class: which events ("Class.EVENT") call which
// method of an object of that class, on which thread, and the first pass when it is registered.
package ly.img.android.pesdk.backend.model;

import java.util.Map;

public interface LayerCallbacks {
    Call getInitCall();

    Map<String, Call> getMainThreadCalls();

    Map<String, Call> getSynchronyCalls();

    Map<String, Call> getWorkerThreadCalls();

    interface Call {
        void call(ModelState state, Object target, boolean isInit);
    }
}
