/*
 * Parses a color given as a list of three or four fractional components into a packed ARGB Int in
 * value.
 */
package ly.img.android.sdk.config

import android.util.Log

class Color {
    var value: Int = 0

    /**
     * The component is widened to Double and, if it lies in 0.0..1.0, is scaled by 255 and
     * truncated: 0.5 gives 127 and the Int 1 gives 255. Any other type or any out-of-range number
     * logs an error and yields 255.
     */
    private fun parseComponent(raw: Any?, component: Any?): Int {
        val value = when (component) {
            is Double -> component
            is Float -> component.toDouble()
            is Int -> component.toDouble()
            else -> null
        }
        val validRange = 0.0..1.0
        return if (value != null && value in validRange) {
            (value * 255.0f).toInt()
        } else {
            Log.e("ConfigLoader", "can't read color, value parts must be in range 0.0 - 1.0 $raw")
            255
        }
    }

    @Suppress("UNCHECKED_CAST", "ControlFlowWithEmptyBody")
    fun parseRaw(raw: Any?) {
        // Input that is not an ArrayList is ignored silently and value stays as it was.
        if (raw is ArrayList<*>) {
            val components = raw as ArrayList<Any?>
            try {
                value = when {
                // RGBA
                    components.size == 4 -> {
                        // Alpha comes from the fourth element, so [1, 0, 0, 0.5] gives alpha 127
                        // with full red.
                        val a = parseComponent(raw, components[3])
                        val r = parseComponent(raw, components[0])
                        val g = parseComponent(raw, components[1])
                        val b = parseComponent(raw, components[2])
                        android.graphics.Color.argb(a, r, g, b)
                    }
                // RGB
                    components.size == 3 -> {
                        val r = parseComponent(raw, components[0])
                        val g = parseComponent(raw, components[1])
                        val b = parseComponent(raw, components[2])
                        android.graphics.Color.argb(255, r, g, b)
                    }
                    else -> {
                        // A list of the wrong length only logs an error and keeps the previous
                        // value.
                        Log.e("ConfigLoader", "Color array must have 3 value for RGB or 4 values for RGBA, but the value is $raw")
                        value
                    }
                }
            } catch (e: Exception) {
                Log.e("ConfigLoader", "can't parse color value $raw")
            }
        }
    }

}
