// Stand-in for the editor SDK's load settings: the Uri of the source the editor opens.
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.manager.Settings

class LoadSettings : Settings<Enum<*>?>() {
    var source: Uri? = null

    val sourceUri: Uri? get() = source
}
