// Stand-in for the editor SDK's clamp extension: the value kept within [min, max] (min wins when
// the bounds cross).
package ly.img.android.pesdk.utils

fun Long.clamp(min: Long, max: Long): Long = if (this > max) (if (max < min) min else max) else if (this < min) min else this
