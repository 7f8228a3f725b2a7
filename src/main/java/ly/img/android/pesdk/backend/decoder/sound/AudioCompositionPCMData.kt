/*
 * Mixes the audio of the video composition parts and an optional audio overlay into one PCM
 * stream. Part readers are created on first use and cached per part under a fair lock. The overlay
 * reader is tied to the current overlay source. fillBuffer, readData and seek each hold the
 * composition's read lock while they walk the parts, so the part list stays fixed during a pass.
 * Each of them maps a global sample index or time into a part's source range using startTime,
 * endTime and previousEnd.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log
import audio.AudioMixer
import binding.StateHandlerBindable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.Cache
import ly.img.android.pesdk.utils.PcmReader
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.StageView
import ly.img.android.pesdk.utils.clamp
import overlay.AudioOverlay

/**
 * This class compose multiple audio sources over each other, depended from the position of every
 * part in [VideoCompositionSettings]
 */
open class AudioCompositionPCMData(
        override var stateHandler: StateHandler,
        val isForPreview: Boolean = true
) : StageView, StateHandlerBindable {

    val videoCompositionSettings by lazy {stateHandler.getStateModel(VideoCompositionSettings::class.java)
    }
    val audioOverlaySettings by lazy { stateHandler.getStateModel(AudioOverlaySettings::class.java) }
    val trimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }

    /**
     * Keyed by part. Readers stay here until clearUnusedPcmCache or release drops them all.
     */
    private val pcmCaches = HashMap<Any, PcmReader>()
    /**
     * A fair lock grants access in arrival order. Concurrent callers of getPcm therefore see a
     * single reader per part.
     */
    private val cachesLock = ReentrantLock(true)

    /**
     * Returns the cached reader for the part, or builds one on first use. The lock keeps two
     * callers from creating two readers for the same part.
     */
    private fun getPcm(part: CompositionPart): PcmReader {
        cachesLock.withLock {
            return pcmCaches.getOrPut(part) {
                Log.i("audio", "create PCM fetch this " + part.source.fetchMetadata().title)
                PcmReader(part.source)
            }
        }
    }

    val audioOverlay: AudioOverlay?
        get() = audioOverlaySettings.audioOverlay

    /**
     * The three lambdas check whether the held reader's source differs from the current overlay
     * source, release the old reader, and build a reader for the current source (null when no
     * overlay is set).
     */
    private val audioOverlayPcm = ResettableLazy<PcmReader?>(
            { it?.source != audioOverlay?.source },
            { it?.release() },
            { audioOverlay?.source?.let { PcmReader(it, isForPreview) } }
    )

    private fun firstIndex(part: CompositionPart, sampleRate: Int): Long {
        return PcmReader.timeToIndex(part.startTime, sampleRate)
    }

    private fun lastIndex(part: CompositionPart, sampleRate: Int): Long {
        return PcmReader.timeToIndex(part.endTime, sampleRate)
    }

    /**
     * previousEnd, in samples, is where this part begins on the global timeline, as the index
     * arithmetic in fillBuffer and readData shows.
     */
    private fun indexShiftOf(part: CompositionPart, sampleRate: Int): Long {
        return PcmReader.timeToIndex(part.previousEnd, sampleRate)
    }

    /**
     * Releases and drops every cached part reader, so later getPcm calls build fresh ones.
     */
    protected fun clearUnusedPcmCache() {
        cachesLock.withLock {
            pcmCaches.forEach { it.value.release() }
            pcmCaches.clear()
        }
    }

    /**
     * Prefetches audio. Each part whose source range has not ended at the buffer start fills from
     * its mapped source index. The overlay fills from its own offset.
     */
    open fun fillBuffer(pass: Long, timeForBufferStart: Long, sampleRate: Int) {
        videoCompositionSettings.lockPartsForReading()
        try {
            val currentIndex = PcmReader.timeToIndex(timeForBufferStart, sampleRate)
            videoCompositionSettings.parts.forEach { part: CompositionPart ->
                val firstIndex = firstIndex(part, sampleRate)
                val lastIndex = lastIndex(part, sampleRate)

                // Example: global index 1000, a part beginning globally at 800 and trimmed to
                // source index 200 gives 1000 - 800 + 200 = 400 in the source.
                val shiftedIndex = currentIndex - indexShiftOf(part, sampleRate) + firstIndex
                if (shiftedIndex < lastIndex) {
                    val pcm = getPcm(part)
                    // Before the part begins, shiftedIndex falls below firstIndex, so it is raised
                    // to prefetch the part's beginning.
                    pcm.fillBuffer(pass, shiftedIndex.coerceAtLeast(firstIndex), sampleRate)
                }
            }

            val overlayFirstIndex = PcmReader.timeToIndex(audioOverlaySettings.startTime, sampleRate)
            val audioOverlayPCM = audioOverlayPcm.value
            if (audioOverlayPCM != null) {
                // Before the overlay starts the index would be negative, so it is floored at 0.
                audioOverlayPCM.fillBuffer(pass, (currentIndex - overlayFirstIndex).coerceAtLeast(0L), sampleRate)
            }
        } finally {
            videoCompositionSettings.unlockPartsForReading()
        }
    }

    private var mixBufferCache = Cache<ShortArray>()

    /**
     * Mixes the samples at global index startPosAt into data. Returns the index just past this
     * buffer.
     */
    override fun readData(data: ShortArray, startPosAt: Long, sampleRate: Int, sampleSize: Int): Long {
        val volume = audioOverlaySettings.volume
        val trimOffset = trimSettings.clampedStartTime

        videoCompositionSettings.lockPartsForReading()
        try {

            // Below volume 1, part audio is mixed and the overlay is added scaled by volume. At 1
            // or above, only the overlay is read, straight into data.
            if (volume < 1f) {
                // Reuse the cached mix buffer only while its size still matches the requested buffer
                val condition = mixBufferCache.condition
                val cached = mixBufferCache.value
                // A size change invalidates the cached array, so one matching data.size is
                // allocated.
                condition.isValid = cached != null && cached.size == data.size
                val cache = condition.cache
                var buffered = cache.value
                if (buffered == null || !condition.isValid) {
                    if (buffered != null) {
                        cache.onRelease(buffered)
                    }
                    buffered = ShortArray(data.size)
                    condition.cache.value = buffered
                }
                val mixBuffer: ShortArray = buffered

                videoCompositionSettings.parts.forEach { part: CompositionPart ->
                    val firstIndex = firstIndex(part, sampleRate)
                    val lastIndex = lastIndex(part, sampleRate)

                    val shiftedIndex = startPosAt - indexShiftOf(part, sampleRate) + firstIndex
                    // Unlike fillBuffer, only parts whose source range contains the index
                    // contribute, with lastIndex inclusive.
                    if (shiftedIndex in firstIndex..lastIndex) {
                        val pcm = getPcm(part)
                        pcm.readData(mixBuffer, shiftedIndex, sampleRate, sampleSize)
                        AudioMixer.mix(data, mixBuffer)
                    }
                }

                // A volume below -1 leaves the overlay out of the mix.
                if (volume >= -1f) {
                    val audioOverlayPCM = audioOverlayPcm.value
                    if (audioOverlayPCM != null) {
                        // The overlay start is taken relative to the trimmed start, so trimming
                        // moves where the overlay lines up.
                        val shiftedIndex = startPosAt - PcmReader.timeToIndex(
                                audioOverlaySettings.startTime - trimOffset, sampleRate)
                        audioOverlayPCM.readData(mixBuffer, shiftedIndex, sampleRate, sampleSize)
                        AudioMixer.mix(data, mixBuffer, volume)
                    }
                }

            } else {
                val audioOverlayPCM = audioOverlayPcm.value
                if (audioOverlayPCM != null) {
                    val shiftedIndex = startPosAt - PcmReader.timeToIndex(
                            audioOverlaySettings.startTime - trimOffset, sampleRate)
                    audioOverlayPCM.readData(data, shiftedIndex, sampleRate, sampleSize)
                }
            }
        } finally {
            videoCompositionSettings.unlockPartsForReading()
        }

        // Example: 2048 shorts with sampleSize 2 advance the index by 1024.
        return startPosAt + (data.size / sampleSize)
    }


    /**
     * Frees the mix buffer, the overlay reader and every cached part reader.
     */
    override fun release() {
        mixBufferCache.release()
        audioOverlayPcm.reset()
        pcmCaches.forEach { it.value.release() }
        pcmCaches.clear()
    }

    /**
     * Seeks each part that has not ended by time to its matching source time, and seeks the
     * overlay to time minus its start, floored at 0.
     */
    open fun seek(time: Long) {
        videoCompositionSettings.lockPartsForReading()
        try {
            videoCompositionSettings.parts.forEach { part: CompositionPart ->
                if (time <= part.globalEnd) {
                    val pcm = getPcm(part)
                    val positionAt = part.toLocalTime(time, false)
                    // Clamping makes a time before the part sends the seek to the part's first
                    // trimmed source time, and a time after it to endTime.
                    val sourceTime = positionAt.clamp(part.startTime, part.endTime)
                    pcm.seek(sourceTime)
                }
            }

            val overlayFirstIndex = audioOverlaySettings.startTime
            audioOverlayPcm.value?.seek((time - overlayFirstIndex).coerceAtLeast(0L))
        } finally {
            videoCompositionSettings.unlockPartsForReading()
        }
    }
}
