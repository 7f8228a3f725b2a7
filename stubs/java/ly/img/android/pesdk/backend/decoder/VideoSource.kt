// Stand-in for the editor SDK's video source: a video by Uri (none: an empty source), its duration
// read from the media metadata.
package ly.img.android.pesdk.backend.decoder

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.AppContext

class VideoSource(val sourceAsUri: Uri?) : Parcelable {
    enum class SOURCE_TYPE { EMPTY, URI }

    class FormatInfo(val durationInNano: Long)

    val sourceType: SOURCE_TYPE get() = if (sourceAsUri == null) SOURCE_TYPE.EMPTY else SOURCE_TYPE.URI

    fun fetchFormatInfo(): FormatInfo? {
        val uri = sourceAsUri ?: return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(AppContext.get(), uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                ?.let { FormatInfo(it * 1_000_000) }
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    /** The picture of a clip in a list: the video itself (no frame is decoded here). */
    fun getThumbnailImageSource(): ly.img.android.pesdk.backend.decoder.ImageSource = ImageSource.create(sourceAsUri)

    class Metadata(val title: String?)

    /** The title the media's metadata names, if any. */
    fun fetchMetadata(): Metadata {
        val uri = sourceAsUri ?: return Metadata(null)
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(AppContext.get(), uri)
            Metadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
        } catch (e: RuntimeException) {
            Metadata(null)
        } finally {
            retriever.release()
        }
    }

    override fun equals(other: Any?) = other is VideoSource && other.sourceAsUri == sourceAsUri

    override fun hashCode() = sourceAsUri.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(sourceAsUri, flags)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(source: Parcel) = VideoSource(source.readParcelable(Uri::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<VideoSource>(size)
        }
    }
}
