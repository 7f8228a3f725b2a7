/*
 * Converts image export types to and from hyphenated strings; forValue accepts only "data-url" and
 * "file-url" exactly and throws IOException for anything else.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class ImageExportType {
    DATA_URL,
    FILE_URL;

    fun toValue(): String {
        return when (this) {
            DATA_URL -> "data-url"
            FILE_URL -> "file-url"
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): ImageExportType = 
            when (value) {
                "data-url" -> DATA_URL
                "file-url" -> FILE_URL
                else -> throw IOException("Cannot deserialize ImageExportType")
            }
    }
}
