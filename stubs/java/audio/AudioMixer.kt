// Stand-in for the editor SDK's PCM mixer: adds 16-bit samples, clipped to the sample range.
package audio

object AudioMixer {
    /** Adds [buffer] into [data]. */
    @JvmStatic
    fun mix(data: ShortArray, buffer: ShortArray) = mix(data, buffer, 0f)

    /**
     * Mixes [buffer] into [data] at a [balance] from -1 (only data) over 0 (both in full) to 1
     * (only buffer).
     */
    @JvmStatic
    fun mix(data: ShortArray, buffer: ShortArray, balance: Float) {
        val dataLevel = minOf(1f, 1f - balance)
        val bufferLevel = minOf(1f, 1f + balance)
        for (i in 0 until minOf(data.size, buffer.size)) {
            val sum = data[i] * dataLevel + buffer[i] * bufferLevel
            data[i] = sum.toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
    }
}
