// Stand-in for the editor SDK's background-removal settings (whether the background is removed:
// active once applied) and state (whether a mask was made).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class BackgroundRemovalSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var isEnabled by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("BackgroundRemovalSettings.REMOVE_BACKGROUND"), null, null, null, null, null)

    override fun isActive(): Boolean = isEnabled

    fun apply() {
        isEnabled = true
    }
}

class BackgroundRemovalState : ImglyState() {
    enum class State { UNKNOWN, YES, NO }

    var state = State.UNKNOWN
        set(value) {
            field = value
            notifySettingsChange("BackgroundRemovalState.STATE")
        }
}
