// Stand-in for the editor SDK's interface of a part bound to an editor's state handler.
package binding

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerBindable {
    var stateHandler: StateHandler
}
