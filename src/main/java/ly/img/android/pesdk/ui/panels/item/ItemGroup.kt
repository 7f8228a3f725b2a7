/*
 * Named list item that holds a group of audio tracks and picks its layout by constructor. The
 * tracks live in a DataSourceArrayList that items exposes directly. When parcelled, the list is
 * written as one parcelable after the base fields, followed by the layout id. Equality depends on
 * the id and the track list.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import assetmap.AssetReference
import assetmodel.AssetEntry
import audioresources.AudioDrawableResources
import audioresources.AudioLayoutResources
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.DataSourceArrayList

open class ItemGroup : NamedItem {
    private val dataList: DataSourceArrayList<AudioTrackItem>
    private val layout: Int

    /**
     * Returns the backing list itself, so changes made through items change the group and its
     * equality and hash.
     */
    val items: ArrayList<AudioTrackItem>
        get() = dataList

    /**
     * Without an explicit image, the group uses the default group icon and the plain group layout.
     */
    constructor(id: String, name: String, data: List<AudioTrackItem>) : super(
        id,
        name,
        ImageSource.create(AudioDrawableResources.audioGroupIcon)
    ) {
        this.dataList = DataSourceArrayList<AudioTrackItem>()
        this.dataList.setAll(data)
        this.layout = AudioLayoutResources.audioGroup
    }

    /**
     * With a caller-supplied image, which may be null, the group uses the layout variant with an
     * icon.
     */
    constructor(id: String, name: String, source: ImageSource?, data: List<AudioTrackItem>) : super(
        id,
        name,
        source
    ) {
        this.dataList = DataSourceArrayList<AudioTrackItem>()
        this.dataList.setAll(data)
        this.layout = AudioLayoutResources.audioGroupWithIcon
    }

    protected constructor(`in`: Parcel) : super(`in`) {

        // Throws NullPointerException if the parcel holds null here, and the reads must follow the
        // order of writeToParcel.
        this.dataList = `in`.readParcelable(AudioTrackItem::class.java.classLoader)!!
        this.layout = `in`.readInt()
    }

    override fun getLayout(): Int {
        return layout
    }


    /**
     * The hash uses only the list, which stays consistent with equals because equal groups always
     * have equal lists.
     */
    override fun hashCode(): Int {
        return dataList.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ItemGroup) {
            id == other.id && dataList == other.dataList
        } else false
    }

    override fun isSelectable(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(dataList, flags)
        dest.writeInt(this.layout)
    }

    /**
     * Delegates unchanged to the base class.
     */
    override fun <T : AssetEntry?> getConfig(configMap: AssetReference<out T>): T? {
        return super.getConfig(configMap)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemGroup> = object : Parcelable.Creator<ItemGroup> {
            override fun createFromParcel(source: Parcel): ItemGroup =
                ItemGroup(source)

            override fun newArray(size: Int): Array<ItemGroup?> = arrayOfNulls(size)
        }
    }
}
