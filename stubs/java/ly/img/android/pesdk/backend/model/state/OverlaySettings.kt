// Temporary stand-in for the project's own OverlaySettings (src/main/java/.../OverlaySettings.kt,
// outside the build until issue 12 joins it): the main menu names it among the settings its
// history covers. Remove this file when the real class builds.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class OverlaySettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel)
