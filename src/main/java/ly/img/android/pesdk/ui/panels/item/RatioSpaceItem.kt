/*
 * Spacer whose pixel size is a fraction of a scale value instead of a density-scaled size. It
 * starts at ratio 0/1, so its size is zero until setRatio is called, and reset returns to that
 * state with scale 1. Scale, numerator and divisor are parcelled after the base fields, in that
 * order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import uiresources.LayoutResources
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

class RatioSpaceItem : SpaceItem {
    private var numerator: Int = 0

    private var divisor: Int = 1

    var scale: Int = 1
        private set

    /**
     * Integer arithmetic multiplies first and then truncates: scale 100 with ratio 2/3 gives 200 /
     * 3 = 66, not 0.
     */
    override val pixelSize: Int
        get() = scale * numerator / divisor

    /**
     * The reads must match the write order in writeToParcel: scale, numerator, divisor.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        this.scale = parcel.readInt()
        this.numerator = parcel.readInt()
        this.divisor = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(scale)
        dest.writeInt(numerator)
        dest.writeInt(divisor)
    }

    override fun getLayout(): Int {
        return LayoutResources.spaceItem
    }

    fun setRatio(numerator: Int, divisor: Int) {
        this.numerator = numerator
        this.divisor = divisor
    }

    fun reset() {
        this.numerator = 0
        this.divisor = 1
        this.scale = 1
    }

    /**
     * Adds scale, divisor and numerator to the base hash, but equality stays by identity, so
     * distinct items with equal hashes are never equal.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + scale
        result = 31 * result + divisor
        result = 31 * result + numerator
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun isSelectable(): Boolean = false

    override fun getViewHolderClass(): Class<out ItemAdapter.ViewHolder<*, *>> {
        return SpaceFillViewHolder::class.java
    }

    /**
     * Passes -1 to the base as the id.
     */
    constructor(scale: Int) : super(-1) {
        this.scale = scale
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatioSpaceItem> = object : Parcelable.Creator<RatioSpaceItem> {
            override fun createFromParcel(source: Parcel): RatioSpaceItem =
                RatioSpaceItem(source)

            override fun newArray(size: Int): Array<RatioSpaceItem?> = arrayOfNulls(size)
        }
    }
}
