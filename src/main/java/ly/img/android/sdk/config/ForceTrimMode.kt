/*
 * Maps trim modes to string values, where IF_NEEDED is stored as "ifneeded" without a separator.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class ForceTrimMode(private val value: String) {
    ALWAYS("always"),
    SILENT("silent"),
    IF_NEEDED("ifneeded");

    fun toValue(): String {
        return value
    }

    /**
     * forValue tries an exact match first, then retries with underscores removed, so "if_needed"
     * becomes "ifneeded" and resolves to IF_NEEDED; both attempts are case-sensitive.
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): ForceTrimMode = (ForceTrimMode.values().firstOrNull { it.value == value }
                ?: ForceTrimMode.values().firstOrNull { it.value == value.replace("_", "") }
                ?: throw IOException("Cannot deserialize " + "ForceTrimMode"))
    }
}
