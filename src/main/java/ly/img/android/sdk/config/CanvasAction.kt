/*
 * Lists the canvas actions and pairs each one with its config string, which toValue returns and
 * forValue maps back, throwing IOException when nothing matches.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class CanvasAction(private val value: String) {
    ADD("add"),
    BRINGTOFRONT("bringtofront"),
    DELETE("delete"),
    FLIP("flip"),
    INVERT("invert"),
    REDO("redo"),
    UNDO("undo"),
    PLAY_PAUSE("playpause"),
    SOUND_ON_OFF("soundonoff");

    fun toValue(): String = value

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): CanvasAction {
            // Exact match first, then retry with underscores removed.
            return CanvasAction.values().firstOrNull { it.value == value }
                    ?: CanvasAction.values().firstOrNull { it.value == value.replace("_", "") }
                    ?: throw IOException("Cannot deserialize CanvasAction")
        }
    }

}
