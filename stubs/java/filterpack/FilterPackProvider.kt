// Stand-in for the editor SDK's filter pack, which this copy doesn't ship: the empty filter alone,
// with or without folders.
package filterpack

import ly.img.android.pesdk.ui.panels.item.FilterOption
import ly.img.android.pesdk.ui.panels.item.NamedItem

object FilterPackProvider {
    @JvmStatic
    fun getFilterPack(): List<NamedItem> = listOf(FilterOption("imgly_filter_none", com.cydalin.android.R.string.imgly_filter_none))

    @JvmStatic
    fun getFilterPackWithoutFolders(): List<NamedItem> = getFilterPack()
}
