// Stand-in for the editor SDK's playback clock: a time in nanoseconds that runs with the system
// clock while started and stays within the range set (an end <= start means no end).
package ly.img.android.pesdk.utils

class PlaybackTimer {
    private var rangeStart = 0L
    private var rangeEnd = -1L
    private var baseTime = 0L
    private var startedAt = -1L

    val time: Long
        get() {
            val running = if (startedAt >= 0) baseTime + (System.nanoTime() - startedAt) else baseTime
            return if (rangeEnd > rangeStart) running.coerceIn(rangeStart, rangeEnd) else maxOf(running, rangeStart)
        }

    fun setRange(start: Long, end: Long) {
        rangeStart = start
        rangeEnd = end
    }

    fun seekTo(time: Long) {
        baseTime = time
        if (startedAt >= 0) startedAt = System.nanoTime()
    }

    fun start() {
        if (startedAt < 0) startedAt = System.nanoTime()
    }

    fun pause() {
        baseTime = time
        startedAt = -1
    }

    /** Sets the time whether or not the clock runs. */
    fun forceTime(time: Long) = seekTo(time)

    /** Takes a time reported by the decoder only while the clock does not run by itself. */
    fun updateTime(time: Long) {
        if (startedAt < 0) baseTime = time
    }
}
