// Stand-in for the editor SDK's PCM reader (the media decoder is not rebuilt): reads the 16-bit PCM
// of a WAV source (a file or content Uri) once, and hands out frames from a frame index at the
// requested sample rate (nearest source frame) and channel count (channels repeat or drop).
package ly.img.android.pesdk.utils

import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PcmReader @JvmOverloads constructor(val source: Any, val isForPreview: Boolean = true) {
    private var sourceRate = 1
    private var channels = 1
    private val samples: ShortArray by lazy { decode() }

    private fun decode(): ShortArray {
        val uri = when (source) {
            is VideoSource -> source.sourceAsUri
            is AudioSource -> source.videoSource.sourceAsUri
            else -> null
        } ?: return ShortArray(0)
        val bytes = if (uri.scheme == "file") File(uri.path!!).readBytes()
        else AppContext.get().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        val wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4, Charsets.US_ASCII)
            val size = wav.getInt(pos + 4)
            if (id == "fmt ") {
                channels = wav.getShort(pos + 10).toInt()
                sourceRate = wav.getInt(pos + 12)
            } else if (id == "data") {
                return ShortArray(minOf(size, bytes.size - pos - 8) / 2) { wav.getShort(pos + 8 + it * 2) }
            }
            pos += 8 + size + (size and 1)
        }
        return ShortArray(0)
    }

    /** Prefetches from [index]; the whole source is read at once, so only the first call reads. */
    fun fillBuffer(pass: Long, index: Long, sampleRate: Int) {
        samples.size
    }

    /** Fills [data] with the frames from frame [index] on (silence outside the source). */
    fun readData(data: ShortArray, index: Long, sampleRate: Int, sampleSize: Int) {
        val pcm = samples
        val frames = pcm.size / channels
        for (i in data.indices) {
            val frame = (index + i / sampleSize) * sourceRate / sampleRate
            val channel = minOf(i % sampleSize, channels - 1)
            data[i] = if (frame in 0 until frames) pcm[(frame * channels + channel).toInt()] else 0
        }
    }

    fun seek(timeInNanoseconds: Long) {}

    fun release() {}

    companion object {
        @JvmStatic
        fun timeToIndex(timeInNanoseconds: Long, sampleRate: Int): Long = timeInNanoseconds * sampleRate / 1_000_000_000L
    }
}
