// Stand-in for the editor SDK's settings list (the saved state of an editor): one model per
// settings class, created on first request, for one product whose licence gates the features.
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.EditorProduct
import ly.img.android.ToolType
import kotlin.reflect.KClass

open class SettingsList(val product: EditorProduct) {
    private val models = LinkedHashMap<Class<*>, Settings<*>>()

    fun isFeatureEnabled(feature: ToolType): Boolean = product.hasFeature(feature)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Settings<*>> getSettingsModel(type: Class<T>): T = models[type] as T?
        ?: type.getDeclaredConstructor().newInstance().also {
            models[type] = it
            it.settingsList = this
            it.checkLicences()
        }

    fun <T : Settings<*>> getSettingsModel(type: KClass<T>): T = getSettingsModel(type.java)

    /** Without an editor (state handler) attached, no one listens to settings events. */
    open fun dispatchEvent(event: String) {}
}

typealias SavedState = SettingsList
typealias a_2 = SettingsList
