/*
 * Lists the brush tool options and converts each one to and from its lowercase config string;
 * forValue throws IOException for any other string.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class BrushAction {
    COLOR,
    HARDNESS,
    SIZE;

    fun toValue(): String = when (this) {
        COLOR -> "color"
        HARDNESS -> "hardness"
        SIZE -> "size"
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): BrushAction {
            // The match is exact and case-sensitive, so "Color" is rejected.
            return when (value) {
                "color" -> COLOR
                "hardness" -> HARDNESS
                "size" -> SIZE
                else -> throw IOException("Cannot deserialize BrushAction")
            }
        }
    }

}
