// Stand-in for the editor SDK's UI config of the transform tool: its list of crop aspects
// (items named by the crop assets' ids).
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import datasource.DataSourceIdItemList
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AspectItem

class UiConfigAspect @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    val aspectList = DataSourceIdItemList<AspectItem>()

    /** When the editor opens the transform tool by itself. */
    enum class ShowToolMode { SHOW_TOOL_ALWAYS, SHOW_TOOL_WHEN_CROP_UNMATCHED, SHOW_TOOL_NEVER }

    var showToolMode = ShowToolMode.SHOW_TOOL_WHEN_CROP_UNMATCHED
}
