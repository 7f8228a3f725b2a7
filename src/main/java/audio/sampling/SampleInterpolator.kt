/*
 * Reads one channel of interleaved 16-bit audio at a fractional frame position, clamping to the
 * first and last frames and linearly blending neighbouring frames in between. Offset picks the
 * channel, and each frame is channels samples apart.
 */
package audio.sampling

class SampleInterpolator(
    private var samples: ShortArray,
    private var offset: Int,
    private var channels: Int,
    private var buffer: FloatArray
) {
    private val frameCount: Int = samples.size / channels

    init {
        prepare()
    }

    @JvmName("sampleAt")
    fun sampleAt(position: Float): Short {
        // With under two frames there is nothing to blend, so the value at offset is returned, or
        // 0 if it is out of range.
        if (frameCount < 2) {
            return samples.getOrNull(offset) ?: 0
        }
        if (position <= 0f) {
            return samples[offset]
        }
        if (position >= frameCount - 1) {
            return samples[offset + (frameCount - 1) * channels]
        }
        val index = position.toInt()
        if (position == index.toFloat()) {
            return samples[offset + index * channels]
        }
        // Linear interpolation between the two neighbouring frames
        val fraction = position - index.toFloat()
        val sample1 = samples[offset + index * channels]
        val sample2 = samples[offset + (index + 1) * channels]
        // Example: 100 and 200 at fraction 0.25 give 125, truncated toward zero.
        return (sample1 * (1 - fraction) + sample2 * fraction).toInt().toShort()
    }

    fun prepare() {
    }
}
