/*
 * Converts the tile mode of a frame's middle image to and from strings, and to the native tile
 * mode; FrameImageGroup defaults to REPEAT.
 */
package ly.img.android.sdk.config

import frame.NativeTileMode
import java.io.IOException

enum class FrameTileMode {
    REPEAT,
    STRETCH;

    fun toValue(): String {
        return when (this) {
            REPEAT -> "repeat"
            STRETCH -> "stretch"
        }
    }

    companion object {
        /**
         * Only the exact lowercase strings resolve; anything else throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): FrameTileMode = 
            when (value) {
                "repeat" -> REPEAT
                "stretch" -> STRETCH
                else -> throw IOException("Cannot deserialize FrameTileMode")
            }
    }

    /** @suppress */
    val native: NativeTileMode by lazy {
        when (this) {
            REPEAT -> NativeTileMode.Repeat
            STRETCH -> NativeTileMode.Stretch
        }
    }
}
