// Stand-in for the editor SDK's interface of a context that owns an editor's state handler.
package statehandler;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public interface StateHandlerContext {
    StateHandler getStateHandler();
}
