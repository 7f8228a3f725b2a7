/*
 * Converts focus tools to and from lowercase string values; toValue and forValue are inverses for
 * all five constants.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class FocusTool {
    GAUSSIAN,
    LINEAR,
    MIRRORED,
    NONE,
    RADIAL;

    fun toValue(): String {
        return when (this) {
            GAUSSIAN -> "gaussian"
            LINEAR -> "linear"
            MIRRORED -> "mirrored"
            NONE -> "none"
            RADIAL -> "radial"
        }
    }

    /**
     * forValue matches exactly and case-sensitively, so "Radial" or any unknown string throws
     * IOException instead of falling back to a default.
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): FocusTool = when (value) {
            "gaussian" -> GAUSSIAN
            "linear" -> LINEAR
            "mirrored" -> MIRRORED
            "none" -> NONE
            "radial" -> RADIAL
            else -> throw IOException("Cannot deserialize FocusTool")
        }
    }
}
