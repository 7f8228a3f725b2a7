/*
 * Base item drawn with the image icon layout. It adds no state, so construction and parcelling are
 * handled entirely by BaseItem, with the name resource and icon passed through.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import uiresources.LayoutResources
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageIconItem : BaseItem {
    constructor(id: Int, @StringRes nameRes: Int, icon: ImageSource) : super(
        id,
        nameRes,
        icon
    )

    protected constructor(parcel: Parcel) : super(parcel)

    override fun getLayout(): Int = LayoutResources.imageIconItem

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageIconItem> = object : Parcelable.Creator<ImageIconItem> {
            // Restores the item through the protected parcel constructor, which reads only base
            // fields.
            override fun createFromParcel(source: Parcel): ImageIconItem =
                ImageIconItem(source)

            override fun newArray(size: Int): Array<ImageIconItem?> = arrayOfNulls(size)
        }
    }
}
