/*
 * Thumbnail item whose picture is a base drawable tinted with a stored color, built on request by
 * ColorFillSource. Only the color is parcelled. The fill source is rebuilt from the two drawables
 * each time an item is constructed, including from a parcel. The item reports no static thumbnail
 * and is not selectable.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import coreresources.ItemResources
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.ColorFillSource
import uiresources.DrawableResources

class ColorFillItem : ThumbnailItem {

    override fun hasStaticThumbnail(): Boolean = false

    private var color: Int

    /**
     * Pairs a base drawable with an overlay drawable, and getColoredBitmap renders them with the
     * current color.
     */
    private val colorFillSource =
        ColorFillSource(
            ImageSource.create(DrawableResources.colorFillBase),
            ImageSource.create(DrawableResources.colorFillOverlay)
        )

    override fun getThumbnailBitmap(): Bitmap? {
        // The no-argument form delegates with scale 1, and the scale argument does not change the
        // bitmap returned.
        return getThumbnailBitmap(1)
    }

    override fun getThumbnailBitmap(scale: Int): Bitmap {
        return colorFillSource.getColoredBitmap(color)
    }

    override fun isSelectable(): Boolean = false

    constructor(id: Int, color: Int) : super(id, ItemResources.colorFill, null) {
        this.color = color
    }

    /**
     * Recreate the item from a parcel
     */
    constructor(source: Parcel) : super(source) {
        color = source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The color is written after the base fields, matching the order the parcel constructor
        // reads.
        dest.writeInt(color)
    }

    /**
     * The new color is used by the next getThumbnailBitmap call.
     */
    fun setColor(color: Int) {
        this.color = color
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorFillItem> = object : Parcelable.Creator<ColorFillItem> {
            override fun createFromParcel(source: Parcel): ColorFillItem =
                ColorFillItem(source)

            override fun newArray(size: Int): Array<ColorFillItem?> = arrayOfNulls(size)
        }
    }
}
