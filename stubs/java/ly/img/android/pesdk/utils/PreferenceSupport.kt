// Stand-ins for the editor SDK's persisted preferences: keys with their defaults, kept in the app's
// shared preferences, read and written as booleans or enum constants (by name).
package ly.img.android.pesdk.utils

import android.content.Context
import android.content.SharedPreferences
import ly.img.android.AppContext

object PreferenceSupport {
    interface ConfigKey {
        val config: KeyConfig
    }

    class KeyConfig(val name: String, val defaultValue: Any)

    internal val preferences: SharedPreferences
        get() = AppContext.get().getSharedPreferences("editor_preferences", Context.MODE_PRIVATE)
}

class BooleanPreference(private val key: PreferenceSupport.ConfigKey) {
    fun get(): Boolean = PreferenceSupport.preferences.getBoolean(key.config.name, key.config.defaultValue as Boolean)

    fun set(value: Boolean) = PreferenceSupport.preferences.edit().putBoolean(key.config.name, value).apply()
}

class EnumPreference<T : Enum<T>>(private val key: PreferenceSupport.ConfigKey) {
    @Suppress("UNCHECKED_CAST")
    fun get(): T {
        val default = key.config.defaultValue as T
        val name = PreferenceSupport.preferences.getString(key.config.name, null)
        return default.declaringClass.enumConstants.firstOrNull { it.name == name } ?: default
    }

    fun set(value: T) = PreferenceSupport.preferences.edit().putString(key.config.name, value.name).apply()
}
