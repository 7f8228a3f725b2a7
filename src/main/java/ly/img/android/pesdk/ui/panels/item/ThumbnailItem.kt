/*
 * Base item drawn with the thumbnail layout and built from a name resource plus either a drawable
 * resource or an image source. It declares a static thumbnail and adds no fields, so parcelling
 * passes straight through to BaseItem.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import uiresources.LayoutResources
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ThumbnailItem : BaseItem {
    override fun isSelectable(): Boolean {
        // Every item is selectable except one whose id equals 6.
        return id != 6
    }

    override fun getLayout(): Int = LayoutResources.thumbnailItem

    /**
     * Forwards the name and drawable resources to the base constructor, with no id supplied.
     */
    constructor(@StringRes nameRes: Int, @DrawableRes thumbDrawableResId: Int) : super(nameRes, thumbDrawableResId)

    constructor(id: Int, @StringRes nameRes: Int, source: ImageSource?) : super(id, nameRes, source)

    /**
     * Recreate the item from a parcel
     */
    constructor(`in`: Parcel) : super(`in`)

    override fun hasStaticThumbnail(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailItem> = object : Parcelable.Creator<ThumbnailItem> {
            override fun createFromParcel(source: Parcel): ThumbnailItem =
                ThumbnailItem(source)

            override fun newArray(size: Int): Array<ThumbnailItem?> = arrayOfNulls(size)
        }
    }
}
