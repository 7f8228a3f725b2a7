/*
 * Converts editor theme names between enum constants and lowercase strings. forValue inverts
 * toValue and matches case exactly, so "Dark" throws an IOException just like an unknown name.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Defines the theme of the editor.
 */
enum class ExistingTheme {

    DARK,

    DYNAMIC,

    LIGHT;

    fun toValue(): String {
        return when (this) {
            DARK -> "dark"
            DYNAMIC -> "dynamic"
            LIGHT -> "light"
        }
    }

    companion object {
        @JvmStatic
        @kotlin.jvm.Throws(IOException::class)
        fun forValue(value: String): ExistingTheme {
            return when (value) {
                "dark" -> DARK
                "dynamic" -> DYNAMIC
                "light" -> LIGHT
                else -> throw IOException("Cannot deserialize ExistingTheme")
            }
        }
    }
}
