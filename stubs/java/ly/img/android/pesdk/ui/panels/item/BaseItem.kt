// Stand-in for the editor SDK's list item with a numeric id, a name resource and a thumbnail.
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource

abstract class BaseItem : PanelItem {
    val id: Int
    val nameRes: Int

    constructor(id: Int) : this(id, 0, null)

    constructor(id: Int, nameRes: Int, thumbnailSource: ImageSource?) : super(null, thumbnailSource) {
        this.id = id
        this.nameRes = nameRes
    }

    /** An item known only by its name and drawable has no id of its own (-1). */
    constructor(nameRes: Int, thumbDrawableResId: Int) : this(-1, nameRes, ImageSource.create(thumbDrawableResId))

    protected constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readInt()
        nameRes = parcel.readInt()
    }

    val itemId: Int get() = id

    fun getType(): Int = id

    override val name: String?
        get() = if (nameRes == 0) null else AppContext.getAppResources().getString(nameRes)

    open fun hasStaticThumbnail(): Boolean = true

    open fun getThumbnailBitmap(): Bitmap? = thumbnailSource?.bitmap

    open fun getThumbnailBitmap(scale: Int): Bitmap? = getThumbnailBitmap()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(id)
        dest.writeInt(nameRes)
    }
}
