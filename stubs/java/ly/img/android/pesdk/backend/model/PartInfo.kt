// Stand-in for the editor SDK's description of a composition part: a video source and the trim
// range within it (an end <= 0 means the end of the source).
package ly.img.android.pesdk.backend.model

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

class PartInfo @JvmOverloads constructor(val source: VideoSource, val startTime: Long = 0, val endTime: Long = -1) : Parcelable {
    /** The whole video at [uri]. */
    constructor(uri: android.net.Uri) : this(VideoSource(uri))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(source, flags)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PartInfo> {
            override fun createFromParcel(source: Parcel) = PartInfo(
                source.readParcelable(VideoSource::class.java.classLoader)!!, source.readLong(), source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<PartInfo>(size)
        }
    }
}
