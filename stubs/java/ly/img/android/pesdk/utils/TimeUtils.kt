// Stand-in for the editor SDK's time helpers.
package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

object TimeUtils {
    @JvmStatic
    fun convert(duration: Long, from: TimeUnit, to: TimeUnit): Long = to.convert(duration, from)
}
