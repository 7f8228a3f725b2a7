// Stand-in for the editor SDK's frame item of the frame tool's list, by the frame asset's id.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import asset.FrameAsset
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import reference.AssetReference
import uiresources.LayoutResources

class FrameItem : NamedItem {
    constructor(id: String, name: String?, thumbnail: ImageSource?) : super(id, name, thumbnail)

    constructor(id: String, nameRes: Int, thumbnail: ImageSource?) : this(id, AppContext.getAppResources().getString(nameRes), thumbnail)

    private constructor(parcel: Parcel) : super(parcel)

    fun getAsset(assets: AssetReference<FrameAsset>): FrameAsset? = findAsset(assets)

    override fun getLayout(): Int = LayoutResources.thumbnailItem

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FrameItem> {
            override fun createFromParcel(source: Parcel) = FrameItem(source)
            override fun newArray(size: Int) = arrayOfNulls<FrameItem>(size)
        }
    }
}
