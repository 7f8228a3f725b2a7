// Stand-in for the editor SDK's adjustment tool configuration: the tool's option list.
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigAdjustment @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    val optionList = DataSourceArrayList<ImageOption>()
}
