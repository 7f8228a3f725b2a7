/*
 * Enumerates the blend modes and maps each one to the SDK's native BlendMode and to and from a
 * lowercase config string.
 */
package ly.img.android.sdk.config

import java.io.IOException
import ly.img.android.pesdk.backend.model.constant.BlendMode as NativeBlendMode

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
     * Computed once per constant. The native names differ for some modes; for example, HARDLIGHT
     * maps to HARD_LIGHT and COLORBURN maps to COLOR_BURN.
     */
    val native: NativeBlendMode by lazy {
        when (this) {
            NORMAL -> NativeBlendMode.NORMAL
            LIGHTEN -> NativeBlendMode.LIGHTEN
            DARKEN -> NativeBlendMode.DARKEN
            MULTIPLY -> NativeBlendMode.MULTIPLY
            HARDLIGHT -> NativeBlendMode.HARD_LIGHT
            OVERLAY -> NativeBlendMode.OVERLAY
            COLORBURN -> NativeBlendMode.COLOR_BURN
            SOFTLIGHT -> NativeBlendMode.SOFT_LIGHT
            SCREEN -> NativeBlendMode.SCREEN
        }
    }

    /**
     * Produces the same strings that forValue accepts, so forValue(m.toValue()) returns m for each
     * constant.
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
