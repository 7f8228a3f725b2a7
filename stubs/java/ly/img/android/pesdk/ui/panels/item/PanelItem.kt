// Stand-in for the editor SDK's base of the items shown in the tool panels' lists: the layout and
// view holder that show an item, and whether it can be selected.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import assetmap.AssetReference
import assetmodel.AssetEntry
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder

abstract class PanelItem : Parcelable {
    open val name: String?
    open val thumbnailSource: ImageSource?

    constructor(name: String? = null, thumbnailSource: ImageSource? = null) {
        this.name = name
        this.thumbnailSource = thumbnailSource
    }

    protected constructor(parcel: Parcel) {
        name = parcel.readString()
        thumbnailSource = ImageSource.readFrom(parcel)
    }

    abstract fun getLayout(): Int

    open fun isSelectable(): Boolean = true

    open fun getViewHolderClass(): Class<out ItemAdapter.ViewHolder<*, *>> = DefaultViewHolder::class.java

    open fun onBind(item: View) {}

    open fun <T : AssetEntry?> getConfig(configMap: AssetReference<out T>): T? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        ImageSource.writeTo(dest, thumbnailSource)
    }

    override fun describeContents(): Int = 0
}
