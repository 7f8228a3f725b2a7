package com.cydalin.android.data.videoHelper

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import io.reactivex.Observable

/** Frames of a video, for the trim screen's time line. */
object VideoCoverUtils {

    /** How many frames the time line shows. */
    private const val THUMB_COUNT = 5

    /**
     * Emits [THUMB_COUNT] frames spread evenly over the video at [path], each scaled to
     * [thumbWidth] x [thumbHeight]; frames the decoder can't give are left out.
     */
    fun obsThumbnails(path: String?, thumbWidth: Int, thumbHeight: Int): Observable<List<Bitmap>> =
        Observable.fromCallable {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: 0L) * 1000
                (0 until THUMB_COUNT).mapNotNull { i ->
                    retriever.getFrameAtTime(durationUs * i / THUMB_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            ?.let { Bitmap.createScaledBitmap(it, thumbWidth, thumbHeight, true) }
                }
            } finally {
                retriever.release()
            }
        }
}
