// Stand-in for the editor SDK's list adapter of the tool panels: each item is bound to the view its
// layout inflates, through its view holder; clicks go to the listener.
package ly.img.android.pesdk.ui.adapter

import android.view.View
import ly.img.android.pesdk.ui.panels.item.PanelItem

open class ItemAdapter {
    abstract class ViewHolder<D, T>(val view: View) {
        abstract fun bindData(data: D)
    }

    interface ItemClickListener<T> {
        fun onItemClick(item: T)
    }
}

typealias AdapterItem = PanelItem
