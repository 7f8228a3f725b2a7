/*
 * Maps main canvas actions to lowercase strings stored without separators.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class MainCanvasAction(private val value: String) {
    REDO("redo"),
    UNDO("undo"),
    PLAY_PAUSE("playpause"),
    SOUND_ON_OFF("soundonoff"),
    REMOVE_BACKGROUND("removebackground");

    fun toValue(): String {
        return value
    }

    /**
     * forValue ignores case and, failing a direct match, retries with underscores removed, so the
     * constant name "PLAY_PAUSE" becomes "PLAYPAUSE" and matches "playpause".
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): MainCanvasAction = (MainCanvasAction.values().firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: MainCanvasAction.values()
                        .firstOrNull { it.value.equals(value.replace("_", ""), ignoreCase = true) }
                ?: throw IOException("Cannot deserialize " + "MainCanvasAction"))
    }
}
