// Stand-in for the editor SDK's Focus settings, whose tool is not in this copy: a settings
// model the main menu's history names.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class FocusSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel)
