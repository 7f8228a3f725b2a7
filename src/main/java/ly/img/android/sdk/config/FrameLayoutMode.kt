/*
 * Converts frame layout modes to and from hyphenated strings, and to the native layout mode that
 * FrameClass passes when building a frame asset's image groups.
 */
package ly.img.android.sdk.config

import frame.NativeLayoutMode
import java.io.IOException

enum class FrameLayoutMode {
    HORIZONTAL_INSIDE,
    VERTICAL_INSIDE;

    fun toValue(): String {
        return when (this) {
            HORIZONTAL_INSIDE -> "horizontal-inside"
            VERTICAL_INSIDE -> "vertical-inside"
        }
    }

    companion object {
        /**
         * Matching is exact, so "horizontal_inside" or any other spelling throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): FrameLayoutMode = 
            when (value) {
                "horizontal-inside" -> HORIZONTAL_INSIDE
                "vertical-inside" -> VERTICAL_INSIDE
                else -> throw IOException("Cannot deserialize FrameLayoutMode")
            }
    }

    /** @suppress */
    val native: NativeLayoutMode by lazy {
        // Evaluated once per constant, on the first access of native.
        when (this) {
            HORIZONTAL_INSIDE -> NativeLayoutMode.HorizontalInside
            VERTICAL_INSIDE -> NativeLayoutMode.VerticalInside
        }
    }
}
