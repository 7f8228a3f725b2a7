// Stand-in for the editor SDK's overlay layer on the editor's stage (a GL layer; the renderer is
// not rebuilt): it belongs to an editor's state handler and draws the overlay settings it was made
// for.
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class OverlayLayer(val stateHandler: StateHandler, val settings: OverlaySettings)
