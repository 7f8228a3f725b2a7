// Stand-in for the editor SDK's list item with a string id, a name and a thumbnail.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import asset.AbstractAsset
import ly.img.android.pesdk.backend.decoder.ImageSource
import reference.AssetReference

abstract class NamedItem : PanelItem {
    val id: String?

    constructor(id: String?, name: String?, thumbnailSource: ImageSource?) : super(name, thumbnailSource) {
        this.id = id
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString()
    }

    /** A configuration may rename an item or give it another thumbnail. */
    override var name: String? = super.name

    override var thumbnailSource: ImageSource? = super.thumbnailSource

    /** The asset of [assets] this item stands for (same id). */
    fun <T : AbstractAsset?> findAsset(assets: AssetReference<T>): T? = id?.let { assets.findById(it) }

    fun <T : AbstractAsset?> getData(assets: AssetReference<T>): T? = findAsset(assets)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
    }
}
