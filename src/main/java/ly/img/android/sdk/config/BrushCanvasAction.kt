/*
 * Lists the canvas actions of the brush tool and converts each one to and from its lowercase
 * config string; any unknown string raises IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class BrushCanvasAction {
    BRINGTOFRONT,
    DELETE,
    REDO,
    UNDO;

    fun toValue(): String = when (this) {
        BRINGTOFRONT -> "bringtofront"
        DELETE -> "delete"
        REDO -> "redo"
        UNDO -> "undo"
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): BrushCanvasAction {
            // Only exact strings match, with no underscore stripping as in CanvasAction.forValue,
            // so "bring_to_front" throws.
            return when (value) {
                "bringtofront" -> BRINGTOFRONT
                "delete" -> DELETE
                "redo" -> REDO
                "undo" -> UNDO
                else -> throw IOException("Cannot deserialize BrushCanvasAction")
            }
        }
    }

}
