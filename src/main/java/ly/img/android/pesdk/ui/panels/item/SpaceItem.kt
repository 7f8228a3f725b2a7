/*
 * Non-selectable spacer item whose pixel size is a stored size scaled by display density. It also
 * has a helper that merges several groups into one list, padding each group to the length of the
 * longest. Equality is by identity, and the size is parcelled after the base fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.AppContext
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList
import uiresources.LayoutResources
import kotlin.math.max
import kotlin.math.roundToInt

open class SpaceItem : BaseItem {
    /**
     * Read once per instance from the app resources, so those resources must be reachable whenever
     * a SpaceItem is created, including from a parcel.
     */
    private val density: Float = AppContext.getAppResources().displayMetrics.density
    private var size: Int = 1

    protected constructor(parcel: Parcel) : super(parcel) {
        this.size = parcel.readInt()
    }

    /**
     * Rounds size times density: size 48 at density 2.75 gives 132 pixels.
     */
    open val pixelSize: Int
        get() = (size * density).roundToInt()

    constructor(size: Int = defaultSize) : super(-1) {
        this.size = size
    }

    override fun getLayout(): Int {
        return LayoutResources.spaceItem
    }

    override fun hashCode(): Int {
        var result = size
        result = 31 * result + java.lang.Float.floatToIntBits(density)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun isSelectable(): Boolean = false

    override fun getViewHolderClass(): Class<out ItemAdapter.ViewHolder<*, *>> {
        return SpaceFillViewHolder::class.java
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(this.size)
    }

    companion object {
        @JvmField
        var defaultSize = 48

        /**
         * Clears result, then writes each group with padding. Groups before the middle get their
         * padding after their items, groups after it get it before, and an exactly middle group
         * gets half on each side. Null entries become spaceSize spacers.
         */
        fun <T : PanelItem?> fillWithSpacers(
            spaceSize: Int = defaultSize,
            result: DataSourceArrayList<T>,
            groups: List<List<T?>>
        ) {
            var max = 0
            for (group in groups) {
                max = max(max, group.size)
            }
            // For group sizes [2, 4, 3] with spaceSize 48: max is 4 and mid is 1.0, so group 0
            // gets 96 after, group 1 gets none and group 2 gets 48 before. With an even group
            // count, mid falls between indices and no group is the middle one.
            val mid = (groups.size - 1) / 2f
            result.clear()

            for ((idx, group) in groups.withIndex()) {
                var spaceCount = (max - group.size) * spaceSize
                when {
                    spaceCount < 1 -> {
                        // nothing to do
                    }
                    idx.toFloat() == mid -> {
                        // Integer halving drops an odd remainder, and both sides receive the
                        // halved value.
                        spaceCount /= 2
                        val item = SpaceItem(spaceCount) as T
                        result.add(item)
                    }
                    idx > mid && spaceCount >= 1 -> {
                        val item = SpaceItem(spaceCount) as T
                        result.add(item)
                    }
                }
                for (groupItem in group) {
                    result.add(groupItem ?: (SpaceItem(spaceSize) as T))
                }
                when {
                    spaceCount < 1 -> {
                        // nothing to do
                    }
                    idx.toFloat() == mid -> {
                        val item = SpaceItem(spaceCount) as T
                        result.add(item)
                    }
                    idx < mid && spaceCount >= 1 -> {
                        val item = SpaceItem(spaceCount) as T
                        result.add(item)
                    }
                }
                // A RatioSpaceItem separates consecutive groups, and its pixel size stays zero
                // until it is given a ratio.
                if (idx < groups.size - 1) {
                    result.add(RatioSpaceItem(1) as T)
                }
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SpaceItem> = object : Parcelable.Creator<SpaceItem> {
            override fun createFromParcel(source: Parcel): SpaceItem = SpaceItem(source)
            override fun newArray(size: Int): Array<SpaceItem?> = arrayOfNulls(size)
        }
    }

}
