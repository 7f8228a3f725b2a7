// Stand-in for the editor SDK's audio stage under this name: a source of PCM read for the output.
package ly.img.android.pesdk.utils

interface StageView {
    /** Fills [data] from frame [startPosAt] on and returns the next frame. */
    fun readData(data: ShortArray, startPosAt: Long, sampleRate: Int, sampleSize: Int): Long

    fun release()
}
