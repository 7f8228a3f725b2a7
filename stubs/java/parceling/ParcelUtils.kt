// Stand-in for the editor SDK's parcel helpers used by the settings delegates.
package parceling

import android.os.Parcel

object ParcelUtils {
    /** A class that can be instantiated for the given (possibly abstract) collection type. */
    fun instantiableClass(type: Class<*>): Class<*> = when {
        !type.isInterface && !java.lang.reflect.Modifier.isAbstract(type.modifiers) -> type
        Set::class.java.isAssignableFrom(type) -> LinkedHashSet::class.java
        Map::class.java.isAssignableFrom(type) -> LinkedHashMap::class.java
        else -> ArrayList::class.java
    }

    fun writeValue(dest: Parcel, value: Any?, @Suppress("UNUSED_PARAMETER") type: Class<*>?) = dest.writeValue(value)

    fun readValue(parcel: Parcel, type: Class<*>?): Any? = parcel.readValue(type?.classLoader ?: ParcelUtils::class.java.classLoader)
}
