// Stand-in for the editor SDK's settings list (the saved state of an editor): one model per
// settings or state class, created on first request, for one product whose licence gates the
// features. A product's list holds its own subclass of some models (its save settings) and answers
// it for the base class.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.EditorProduct
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import kotlin.reflect.KClass

open class SettingsList(val product: EditorProduct) : Parcelable {
    private val models = LinkedHashMap<Class<*>, Any>()

    fun isFeatureEnabled(feature: ToolType): Boolean = product.hasFeature(feature)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getModel(type: Class<T>): T = heldClass(type).let { held ->
        models[held] as T? ?: (create(held) as T).also {
            models[held] = it
            bind(it)
        }
    }

    /** The class of the model this list holds for [type]: the product's own subclass of it, else [type]. */
    private fun heldClass(type: Class<*>): Class<*> = productModels[product]?.takeIf { type.isAssignableFrom(it) } ?: type

    /** Joins a new model to this list; settings then check their licences. */
    protected open fun bind(model: Any) {
        if (model is ImglyState) model.settingsList = this
        if (model is Settings<*>) {
            model.settingsList = this
            model.checkLicences()
        }
    }

    /** Joins [model], made outside this list (a layer restored from a history step), to it. */
    internal fun join(model: Any) = bind(model)

    fun <T : Settings<*>> getSettingsModel(type: Class<T>): T = getModel(type)

    /** Models without a no-argument constructor take a null parcel. */
    private fun <T> create(type: Class<T>): T = try {
        type.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
        type.getDeclaredConstructor(Parcel::class.java).apply { isAccessible = true }.newInstance(null)
    }

    fun <T : Settings<*>> getSettingsModel(type: KClass<T>): T = getSettingsModel(type.java)

    /** The assets of this editor. */
    val assetConfig: ly.img.android.pesdk.backend.model.state.AssetConfig
        get() = getSettingsModel(ly.img.android.pesdk.backend.model.state.AssetConfig::class.java)

    inline fun <reified T : Settings<*>> getSettingsModel(): T = getSettingsModel(T::class.java)

    /** Without an editor (state handler) attached, no one listens to settings events. */
    open fun dispatchEvent(event: String) {}

    /** Takes over the models of [other], which then holds none, and binds them to this list. */
    fun adopt(other: SettingsList) {
        val taken = synchronized(other) { LinkedHashMap(other.models).also { other.models.clear() } }
        synchronized(this) { models.putAll(taken) }
        taken.values.forEach { bind(it) }
    }

    /** Drops the models (the list has been handed on). */
    @Synchronized
    open fun release() = models.clear()

    /** A copy of the settings models (the states stay behind), for a result or a saved state. */
    @Synchronized
    fun createSettingsListDump(): SettingsList = SettingsList(product).also { copy ->
        for (model in models.values) if (model is Settings<*>) copy.put(model.clone() as Settings<*>)
    }

    private fun put(model: Settings<*>) {
        models[model.javaClass] = model
        model.settingsList = this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(product.name)
        val settings = synchronized(this) { models.values.filterIsInstance<Settings<*>>() }
        dest.writeInt(settings.size)
        settings.forEach { dest.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        /** The model each product's list holds in place of its base: the save settings its editor exports with. */
        private val productModels = mapOf(
            EditorProduct.PESDK to PhotoEditorSaveSettings::class.java,
            EditorProduct.VESDK to VideoEditorSaveSettings::class.java,
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<SettingsList> {
            override fun createFromParcel(source: Parcel) = SettingsList(EditorProduct.valueOf(source.readString()!!)).also { list ->
                repeat(source.readInt()) {
                    source.readParcelable<Settings<*>>(SettingsList::class.java.classLoader)?.let { list.put(it) }
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<SettingsList>(size)
        }
    }
}

typealias SavedState = SettingsList
