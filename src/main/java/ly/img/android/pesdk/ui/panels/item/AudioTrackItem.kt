/*
 * Selectable list item for an audio track, shown with the audio track layout and bound through
 * AudioTrackViewHolder. It adds no fields of its own, so writing and reading a parcel are left
 * wholly to the base class.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import audioresources.AudioLayoutResources
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.viewholder.AudioTrackViewHolder

open class AudioTrackItem : NamedItem {

    override fun isSelectable(): Boolean = true

    /**
     * Passes null as the name, so the item carries only its id and image source.
     */
    constructor(id: String?, source: ImageSource?) : super(id, null, source)

    protected constructor(`in`: Parcel) : super(`in`)

    override fun getViewHolderClass(): Class<AudioTrackViewHolder> {
        return AudioTrackViewHolder::class.java
    }

    override fun getLayout(): Int {
        return AudioLayoutResources.audioTrackItem
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackItem> = object : Parcelable.Creator<AudioTrackItem> {
            // Rebuilds through the protected parcel constructor, which reads only the base fields.
            override fun createFromParcel(source: Parcel): AudioTrackItem =
                AudioTrackItem(source)

            override fun newArray(size: Int): Array<AudioTrackItem?> = arrayOfNulls(size)
        }
    }
}
