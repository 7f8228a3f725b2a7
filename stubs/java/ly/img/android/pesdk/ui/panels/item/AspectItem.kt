// Stand-in for the editor SDK's crop-aspect item of the transform tool's list, by the crop asset's id.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import uiresources.LayoutResources

open class AspectItem : NamedItem {
    constructor(id: String, name: String?) : super(id, name, null)

    protected constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = LayoutResources.thumbnailItem

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AspectItem> {
            override fun createFromParcel(source: Parcel) = AspectItem(source)
            override fun newArray(size: Int) = arrayOfNulls<AspectItem>(size)
        }
    }
}
