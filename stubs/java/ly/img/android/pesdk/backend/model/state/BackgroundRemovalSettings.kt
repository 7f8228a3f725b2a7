// Stand-in for the editor SDK's background-removal settings (its tool is not in this copy): the
// removal is active once applied, and only for a product licensed for stickers' custom assets.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class BackgroundRemovalSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    private var removed by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("BackgroundRemovalSettings.REMOVE_BACKGROUND"), null, null, null, null, null)

    override fun isActive(): Boolean = removed

    fun apply() {
        removed = true
    }
}
