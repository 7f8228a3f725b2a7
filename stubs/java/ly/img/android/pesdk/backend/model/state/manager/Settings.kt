// Stand-in for the editor SDK's settings base. A settings model belongs to a SettingsList; it
// answers licence questions from the list's product (EditorProduct, which verifies the licence) and
// dumps/restores values for undo by RevertStrategy.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.EditorProduct
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import revert.Revertible

abstract class Settings<E : Enum<*>?> : Parcelable, Cloneable {
    /** The list this model belongs to; set when the list creates the model. */
    var settingsList: SettingsList? = null
        internal set

    constructor()

    @Suppress("UNUSED_PARAMETER")
    constructor(parcel: Parcel?)

    val product: EditorProduct
        get() = settingsList?.product ?: EditorProduct.PESDK

    open fun isDirty(): Boolean = false

    public override fun clone(): Any = super.clone()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    open fun checkLicences() {}

    /** Called when the model joins a running editor (its state handler). */
    open fun onBind(stateHandler: StateHandler) {}

    /** Brings the model's state in line with the editor it is bound to: its licences. */
    protected fun initState() = checkLicences()

    open fun isActive(): Boolean = true

    open fun reset() = onReset()

    open fun onReset() {}

    /** Events go to the editor's state handler; a model outside an editor has no listener. */
    fun dispatchEvent(event: String) {
        settingsList?.dispatchEvent(event)
    }

    fun sendEvent(event: String) = dispatchEvent(event)

    fun <T : Settings<*>> getSettingsModel(type: Class<T>): T = settingsList!!.getSettingsModel(type)

    fun <T : Any> getStateModel(type: kotlin.reflect.KClass<T>): T = settingsList!!.getModel(type.java)

    fun <T : Any> getStateModel(type: Class<T>): T = settingsList!!.getModel(type)

    /** A model outside a settings list has no licence, so nothing is enabled. */
    fun hasFeature(feature: ToolType): Boolean = settingsList?.isFeatureEnabled(feature) == true

    fun isToolEnabled(feature: ToolType): Boolean = hasFeature(feature)

    fun containsTool(feature: ToolType): Boolean = hasFeature(feature)

    fun hasLicense(feature: ToolType): Boolean = hasFeature(feature)

    object RevertHelper {
        @Suppress("UNCHECKED_CAST")
        fun dumpValue(value: Any?, strategy: RevertStrategy): Any? = when (strategy) {
            RevertStrategy.NONE -> null
            RevertStrategy.CLONE_REVERT -> copy(value)
            RevertStrategy.REVERTIBLE_INTERFACE -> (value as? Revertible<Any?>)?.createRevertState()
            RevertStrategy.SETTINGS_LIST_REVERT -> (value as List<Settings<*>>).map { LayerListItem(it) }
            RevertStrategy.PRIMITIVE -> value
        }

        fun restoreValue(value: Any?, strategy: RevertStrategy): Any? =
            if (strategy == RevertStrategy.CLONE_REVERT) copy(value) else value

        private fun copy(value: Any?): Any? = when (value) {
            is MutableList<*> -> value.javaClass.getDeclaredConstructor().newInstance().also { (it as MutableList<Any?>).addAll(value) }
            is Settings<*> -> value.clone()
            else -> value
        }

        /** A layer of a layer list as it was when dumped (a parcelled copy of its settings). */
        class LayerListItem(settings: Settings<*>) {
            private val snapshot: ByteArray = Parcel.obtain().run {
                try {
                    writeParcelable(settings, 0)
                    marshall()
                } finally {
                    recycle()
                }
            }

            var layerSettings: Settings<*> = settings
                private set

            /** Replaces [layerSettings], unless it is as it was, by a copy made from the snapshot, joined to the same list. */
            fun restoreState() {
                if (this == LayerListItem(layerSettings)) return
                val parcel = Parcel.obtain()
                try {
                    parcel.unmarshall(snapshot, 0, snapshot.size)
                    parcel.setDataPosition(0)
                    val restored: Settings<*> = parcel.readParcelable(layerSettings.javaClass.classLoader)!!
                    layerSettings.settingsList?.join(restored)
                    layerSettings = restored
                } finally {
                    parcel.recycle()
                }
            }

            /** Layers are alike when their snapshots are (a history step then holds no change). */
            override fun equals(other: Any?) = other is LayerListItem && other.snapshot.contentEquals(snapshot)

            override fun hashCode() = snapshot.contentHashCode()
        }
    }
}
