// Stand-in for the editor SDK's interface of a view that keeps the editor's state handler.
package state

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerHolder {
    var stateHandler: StateHandler
}
