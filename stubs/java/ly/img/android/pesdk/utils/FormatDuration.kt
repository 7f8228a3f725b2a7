// Stand-in for the editor SDK's duration text: minutes and seconds ("1:05").
package ly.img.android.pesdk.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

fun formatDuration(duration: Long, unit: TimeUnit): String {
    val seconds = unit.toSeconds(duration)
    return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
}
