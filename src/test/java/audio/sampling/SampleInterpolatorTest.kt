/*
 * Checks linear interpolation on one channel of interleaved PCM, and clamping outside the frame
 * range.
 */
package audio.sampling

import org.junit.Assert.assertEquals
import org.junit.Test

class SampleInterpolatorTest {
    // two interleaved channels; channel 1 holds 100, 200, 400
    private val pcm = shortArrayOf(1, 100, 2, 200, 3, 400)

    @Test
    fun interpolatesOneChannelAndClampsAtBothEnds() {
        val channel1 = SampleInterpolator(pcm, 1, 2, FloatArray(0))
        // Position 0.25 lies a quarter of the way from 100 to 200, so 100 + 0.25 × 100 = 125;
        // position 1.5 gives 200 + 0.5 × 200 = 300.
        assertEquals(125.toShort(), channel1.sampleAt(0.25f))
        assertEquals(300.toShort(), channel1.sampleAt(1.5f))
        assertEquals(100.toShort(), channel1.sampleAt(-3f))
        assertEquals(400.toShort(), channel1.sampleAt(7f))
    }

    @Test
    fun aSingleFrameAnswersWithItsOwnChannel() {
        assertEquals(100.toShort(), SampleInterpolator(shortArrayOf(1, 100), 1, 2, FloatArray(0)).sampleAt(0.5f))
    }
}
