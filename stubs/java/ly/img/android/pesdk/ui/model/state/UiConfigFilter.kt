// Stand-in for the editor SDK's filter panel configuration: the list of filters the camera shows.
package ly.img.android.pesdk.ui.model.state

import datasource.DataSourceIdItemList
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.ui.panels.item.NamedItem

class UiConfigFilter : Settings<Enum<*>?>() {
    var filterList = DataSourceIdItemList<NamedItem>()
}
