// Stand-in for the editor SDK's reflection helper: loads classes by name, keeping those that exist
// and are of the asked type.
package ly.img.android.pesdk.utils

object ReflectionUtils {
    @JvmStatic
    fun <T> recursiveClassArrayLoad(names: Array<String>, type: Class<T>): Array<Class<out T>> =
        names.mapNotNull { name ->
            try {
                Class.forName(name).takeIf { type.isAssignableFrom(it) }?.asSubclass(type)
            } catch (e: ClassNotFoundException) {
                null
            }
        }.toTypedArray()
}
