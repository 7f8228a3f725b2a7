/*
 * Image option with a checked flag that is shown as the view's activated state and survives
 * parcelling. The flag is written after the base fields, and the parcel constructor reads it back
 * in the same order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import uiresources.LayoutResources
import ly.img.android.pesdk.backend.decoder.ImageSource

open class CheckableItem : ImageOption {
    private var checked: Boolean = false

    protected constructor(parcel: Parcel) : super(parcel) {
        // Stored as 1 for true and 0 for false, and any other value reads back as unchecked.
        this.checked = parcel.readInt() == 1
    }

    var isChecked: Boolean
        get() = checked
        set(checked) {
            this.checked = checked
        }

    /**
     * The drawable resource is wrapped as an image source, and the layout defaults to the
     * checkable item layout.
     */
    constructor(
        id: Int,
        @StringRes name: Int,
        @DrawableRes drawable: Int,
        checked: Boolean = false,
        @LayoutRes layout: Int = LayoutResources.checkableItem
    ) : super(id, name, ImageSource.create(drawable), true, layout) {
        this.checked = checked
    }

    override fun onBind(item: View) {
        super.onBind(item)
        // Copies the flag onto the view on each bind, so changing isChecked afterwards shows only
        // after the next bind.
        item.setActivated(isChecked)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckableItem> = object : Parcelable.Creator<CheckableItem> {
            override fun createFromParcel(source: Parcel): CheckableItem =
                CheckableItem(source)

            override fun newArray(size: Int): Array<CheckableItem?> = arrayOfNulls(size)
        }
    }
}
