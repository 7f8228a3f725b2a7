// Stand-in for the editor SDK's default view holder: binding lets the item fill its view.
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.panels.item.PanelItem

open class DefaultViewHolder(view: View) : ItemAdapter.ViewHolder<PanelItem?, Any>(view) {
    override fun bindData(data: PanelItem?) {
        data?.onBind(view)
    }
}

typealias SpaceFillViewHolder = DefaultViewHolder
typealias AudioTrackViewHolder = DefaultViewHolder
