package ly.img.android.sdk.config

import java.io.IOException
import ly.img.android.pesdk.backend.model.constant.a_2

/**
 * Different possibilities for blending two layers.
 */
enum class BlendMode {
    COLORBURN,

    DARKEN,

    HARDLIGHT,

    LIGHTEN,

    MULTIPLY,

    NORMAL,

    OVERLAY,

    SCREEN,

    SOFTLIGHT;

    /**
     * Computed once per constant on first use. Several native names add an underscore, e.g.
     * HARDLIGHT maps to HARD_LIGHT and COLORBURN to COLOR_BURN.
     */
    val native: a_2 by lazy {
        when (this) {
            NORMAL -> a_2.NORMAL
            LIGHTEN -> a_2.LIGHTEN
            DARKEN -> a_2.DARKEN
            MULTIPLY -> a_2.MULTIPLY
            HARDLIGHT -> a_2.HARD_LIGHT
            OVERLAY -> a_2.OVERLAY
            COLORBURN -> a_2.COLOR_BURN
            SOFTLIGHT -> a_2.SOFT_LIGHT
            SCREEN -> a_2.SCREEN
        }
    }

    /**
     * Lowercase without underscores. It must stay the exact inverse of forValue.
     */
    fun toValue(): String = when (this) {
        COLORBURN -> "colorburn"
        DARKEN -> "darken"
        HARDLIGHT -> "hardlight"
        LIGHTEN -> "lighten"
        MULTIPLY -> "multiply"
        NORMAL -> "normal"
        OVERLAY -> "overlay"
        SCREEN -> "screen"
        SOFTLIGHT -> "softlight"
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): BlendMode {
            if (value == "colorburn") return COLORBURN
            if (value == "darken") return DARKEN
            if (value == "hardlight") return HARDLIGHT
            if (value == "lighten") return LIGHTEN
            if (value == "multiply") return MULTIPLY
            if (value == "normal") return NORMAL
            if (value == "overlay") return OVERLAY
            if (value == "screen") return SCREEN
            if (value == "softlight") return SOFTLIGHT
            throw IOException("Cannot deserialize BlendMode")
        }
    }


} // BlendMode
