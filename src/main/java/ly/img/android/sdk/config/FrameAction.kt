/*
 * Names the frame panel's tool actions with lowercase string values; FrameClass turns each action
 * into an icon option, so the array order sets the panel order.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class FrameAction {
    OPACITY,
    REPLACE,
    WIDTH;

    fun toValue(): String {
        return when (this) {
            OPACITY -> "opacity"
            REPLACE -> "replace"
            WIDTH -> "width"
        }
    }

    /**
     * Unknown or differently cased strings throw IOException.
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): FrameAction = when (value) {
            "opacity" -> OPACITY
            "replace" -> REPLACE
            "width" -> WIDTH
            else -> throw IOException("Cannot deserialize FrameAction")
        }
    }
}
