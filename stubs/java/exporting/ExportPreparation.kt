// Stand-in for the editor SDK's export preparation (the renderer's output set-up before an
// export). No renderer runs here, so there is nothing to set up.
package exporting

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

object ExportPreparation {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun prepare(activity: Activity, stateHandler: StateHandler, resultAction: String?, broadcastPermission: String?) {
    }
}
