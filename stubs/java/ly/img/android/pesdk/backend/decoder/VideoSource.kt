// Stand-in for the editor SDK's video source: a video by Uri, its duration read from the media
// metadata.
package ly.img.android.pesdk.backend.decoder

import android.media.MediaMetadataRetriever
import android.net.Uri
import ly.img.android.AppContext

class VideoSource(val uri: Uri) {
    class FormatInfo(val durationInNano: Long)

    fun fetchFormatInfo(): FormatInfo? {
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
}
