/*
 * Enumerates the adjustment tools and converts them to and from lowercase config strings. toValue
 * and forValue are exact inverses, so forValue(t.toValue()) returns t for each constant.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * A list of all tools for adjusting photos.
 */
enum class AdjustmentTool {
    BLACKS,

    BRIGHTNESS,

    CLARITY,

    CONTRAST,

    EXPOSURE,

    GAMMA,

    HIGHLIGHTS,

    SATURATION,

    SHADOWS,

    SHARPNESS,

    TEMPERATURE,

    WHITES;

    /**
     * Adding a constant needs an entry here and a matching check in forValue to keep the round
     * trip intact.
     */
    fun toValue(): String = when (this) {
        BLACKS -> "blacks"
        BRIGHTNESS -> "brightness"
        CLARITY -> "clarity"
        CONTRAST -> "contrast"
        EXPOSURE -> "exposure"
        GAMMA -> "gamma"
        HIGHLIGHTS -> "highlights"
        SATURATION -> "saturation"
        SHADOWS -> "shadows"
        SHARPNESS -> "sharpness"
        TEMPERATURE -> "temperature"
        WHITES -> "whites"
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): AdjustmentTool {
            if (value == "blacks") return BLACKS
            if (value == "brightness") return BRIGHTNESS
            if (value == "clarity") return CLARITY
            if (value == "contrast") return CONTRAST
            if (value == "exposure") return EXPOSURE
            if (value == "gamma") return GAMMA
            if (value == "highlights") return HIGHLIGHTS
            if (value == "saturation") return SATURATION
            if (value == "shadows") return SHADOWS
            if (value == "sharpness") return SHARPNESS
            if (value == "temperature") return TEMPERATURE
            if (value == "whites") return WHITES
            throw IOException("Cannot deserialize AdjustmentTool")
        }
    }
} // AdjustmentTool
