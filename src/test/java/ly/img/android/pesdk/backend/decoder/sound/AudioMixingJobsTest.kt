/*
 * Checks that AudioCompositionPCMData mixes the video's sound with an audio overlay track, shifted
 * by the track's start time and weighted by the overlay's balance. Both inputs are mono 16-bit WAV
 * files written to a temporary folder at 1000 samples per second, so a frame index is also a count
 * of milliseconds.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.net.Uri
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import overlay.AudioOverlay
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AudioMixingJobsTest {
    @get:Rule
    val dir = TemporaryFolder()

    /** A mono 16-bit WAV at 1000 Hz. */
    private fun wav(name: String, samples: ShortArray): VideoSource {
        // 44 header bytes, then two bytes per sample.
        val out = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts what follows its own 8 bytes: 36 header bytes plus the sample data.
        out.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray())
        // Format chunk: size 16, PCM 1, one channel, 1000 Hz, byte rate 2000 (1000 samples of 2
        // bytes), block align 2, 16 bits.
        out.putInt(16).putShort(1).putShort(1).putInt(1000).putInt(2000).putShort(2).putShort(16)
        out.put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { out.putShort(it) }
        return VideoSource(Uri.fromFile(dir.newFile(name).apply { writeBytes(out.array()) }))
    }

    @Test
    fun thePartsAndTheTrackMixAtTheBalanceFromWhereTheTrackStarts() {
        val handler = StateHandler(EditorProduct.VESDK)
        // The video's sound is a constant 1000 for 3000 samples, that is 3 seconds.
        handler[LoadState::class].videoSource = wav("video.wav", ShortArray(3000) { 1000 })
        // The part ends at 3 s in nanoseconds, so the whole video lies in the composition.
        handler[VideoCompositionSettings::class].parts[0].endTime = 3_000_000_000L
        val overlay = handler[AudioOverlaySettings::class]
        // Track sample i has value i, so a mixed value shows which track position was read.
        overlay.audioOverlay = AudioOverlay(AudioSource.create(wav("track.wav", ShortArray(3000) { it.toShort() })))
        overlay.startTime = 300_000_000L
        val mixer = AudioCompositionPCMData(handler)

        // frame 500 of the timeline is frame 200 of the track, which starts at 0.3 s
        val both = ShortArray(4)
        // The call returns 504, the position after the 4 frames read, and each sample is video
        // 1000 plus track 200 to 203 at full weight.
        assertEquals(504L, mixer.readData(both, 500, 1000, 1))
        assertArrayEquals(shortArrayOf(1200, 1201, 1202, 1203), both)

        // At -0.5 the video stays full and the track is halved with the fraction dropped: 200,
        // 201, 202, 203 become 100, 100, 101, 101.
        overlay.setBalance(-0.5f)
        val lessTrack = ShortArray(4)
        mixer.readData(lessTrack, 500, 1000, 1)
        assertArrayEquals(shortArrayOf(1100, 1100, 1101, 1101), lessTrack)

        // At 1 only the track is left.
        overlay.setBalance(1f)
        val trackOnly = ShortArray(2)
        mixer.readData(trackOnly, 500, 1000, 1)
        assertArrayEquals(shortArrayOf(200, 201), trackOnly)
    }
}
