/*
 * Replaces all stored themes with Theme objects read by the shared reader from a map of theme name
 * to raw value map.
 */
package ly.img.android.sdk.config

class Custom {
    var themes: MutableMap<String, Theme> = mutableMapOf()

    @kotlin.jvm.Throws(IllegalAccessException::class, InstantiationException::class)
    fun parseRaw(values: Map<String, Map<String, Any>>) {
        themes.clear()
        values.forEach { (name, themeMap) ->
            themes[name] = reader.readObjectMap(themeMap)
        }
    }

    companion object {
        val reader = ConfigLoader.ObjectReader(Theme::class.java)
    }
}
