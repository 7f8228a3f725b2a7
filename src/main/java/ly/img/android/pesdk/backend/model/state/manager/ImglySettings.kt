/*
 * Keeps a settings object's values in per-property delegates that register themselves in creation
 * order, so one index ties each delegate to its dump entry, dirty flag and parcel slot. Subclasses
 * declare properties backed by ValueDelegate, and each new delegate adds itself to delegates. When
 * restored from a Parcel, the base constructor fills parcelCaches first; delegates created
 * afterwards take their cached value from the same index. checkLicences must run before a delegate
 * leaves its UNINITIALIZED state, and that state decides whether reads and writes reach the live
 * value or the construction-time value.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import kotlin.reflect.KProperty

import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

import parceling.ParcelUtils
import parceling.SimpleParcelable

import revert.Revertible

/**
 * Abstract settings class whose values are held by [SettingDelegate]s, so they can be dumped, restored and parcelled.
 */
abstract class ImglySettings : Settings<Enum<*>?> {
    /**
     * Once a delegate with a RevertStrategy other than NONE registers, this stays true.
     */
    private var hasRevertibles = false
    private var delegates: ArrayList<SettingDelegate<*>> = ArrayList()
    /**
     * Built on first access and sized to the delegates registered at that moment, so it must not
     * be read before all delegates exist.
     */
    private val dirtyFlags: Lazy<Array<Boolean?>> = lazy {
        Array<Boolean?>(delegates.size) {
            delegates[it].isCheckDirty
        }
    }
    /**
     * Filled only by the Parcel constructor; a slot is set to null once its delegate has taken the
     * value.
     */
    private var parcelCaches: MutableList<ParcelCache?> = ArrayList()

    constructor() : super()
    protected constructor(parcel: Parcel?) : super(parcel) {
        if (parcel != null) {
            val cl: ClassLoader? = ParcelCache::class.java.classLoader
            // The count and order must match writeToParcel, which writes one ParcelCache per
            // delegate in registration order.
            val size = parcel.readInt()
            if (size > 0) {
                for (i in 0 until size) {
                    val parCache = parcel.readParcelable<ParcelCache>(cl)
                    parcelCaches.add(parCache)
                }
            }
            // This loop only covers delegates already registered; delegates created later restore
            // themselves from parcelCaches in ValueDelegate's init block.
            var index = 0
            for (delegate in delegates) {
                delegate.restoreFromParcel(parcelCaches[index]!!)
                parcelCaches[index] = null
                index++
            }
        }
    }

    /**
     * Determine whether the [delegates] has at least one value that changed.
     *
     * @return true if at least 1 value has been changed
     */
    override fun isDirty(): Boolean {
        // Returns at the first dirty delegate, so an empty delegate list gives false.
        for (index in delegates.indices) {
            if (delegates[index].isDirty) {
                return true
            }
        }

        return false
    }

    /**
     * Gets `true` if at least one value uses a [RevertStrategy] other than [RevertStrategy.NONE].
     *
     * @return `true` if at least one value is revertible.
     */
    open fun isRevertible(): Boolean {
        return hasRevertibles
    }

    /**
     * Checks if a [ToolType] is licensed.
     *
     * @param licence The type of the [ToolType] which to check.
     * @return Returns `true` if the licence is unlocked.
     */
    protected open fun isLicensed(licence: ToolType?): Boolean {
        return isEditingAllowed()
    }

    /**
     * Gets if editing is allowed, `true` by default.
     *
     * @return true if editing is allowed.
     */
    protected open fun isEditingAllowed(): Boolean = true

    /**
     * Entry i is delegate i's dump, which setValues expects back at the same index.
     */
    protected fun dumpValues(): Array<Any?> {
        return Array(delegates.size) {
            delegates[it].dump()
        }
    }

    protected val dirtyFlags2: Array<Boolean?>
        get() = dirtyFlags.value

    protected fun setValues(dump: Array<Any?>): Boolean {
        var hasChanged = false
        for ((index, delegate) in delegates.withIndex()) {
            // The restore call comes before the `||`, so every delegate is restored even after an
            // earlier one reported a change.
            hasChanged = delegate.restore(dump[index]) || hasChanged
        }
        return hasChanged
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(delegates.size)
        for (delegate in delegates) {
            // Flags are always 0 here regardless of the flags passed in.
            dest.writeParcelable(ParcelCache(delegate), 0)
        }
    }

    override fun checkLicences() {
        super.checkLicences()
        // Each delegate moves out of UNINITIALIZED here, into UNLOCKED or LOCKED.
        for (delegate in delegates) {
            delegate.checkLicence()
        }
    }

    private enum class LockState {
        UNLOCKED,  // Property is fully configured
        LOCKED,  // Property is locked by currently used licence
        UNINITIALIZED
    }

    interface SettingDelegate<T> {
        fun read(thisRef: Settings<*>, property: KProperty<*>): T
        fun restore(value: Any?): Boolean
        fun dump(): Any?
        @Suppress("EXPOSED_PARAMETER_TYPE")
        fun restoreFromParcel(parcelCache: ParcelCache)
        fun checkLicence()
        val type: Class<*>?
        val isCheckDirty: Boolean
        val value: T
        fun write(thisRef: Settings<*>, property: KProperty<*>, value: T)
        val isDirty: Boolean
    }

    /**
     * Backs one settings property; read and write behaviour depends on lockState, and the
     * callbacks wrap dump and restore.
     */
    internal inner class ValueDelegate<T>(
        value: T,
        override val type: Class<*>?,
        private val revertStrategy: RevertStrategy,
        override val isCheckDirty: Boolean,
        private val callOnChange: Array<String>,
        private val licence: ToolType?,
        private val beforeDump: (() -> Unit)?,
        private val afterDump: (() -> Unit)?,
        private val beforeSet: (() -> Unit)?,
        private val afterSet: (() -> Unit)?
    ) : SettingDelegate<T> {

        override var value: T = value

        operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): T = read(thisRef, property)

        operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: T) = write(thisRef, property, value)

        /**
         * Kept from construction; used as the dirty baseline and returned by reads while locked.
         */
        private var originalValue: T = value
        private var lockState = LockState.UNINITIALIZED

        init {
            // Taken before the add, so it equals this delegate's registration position and matches
            // its parcel slot.
            val arrayIndex = delegates.size
            parcelCaches.getOrNull(arrayIndex)?.let {
                restoreFromParcel(it)
                parcelCaches[delegates.size] = null
            }

            delegates.add(this)
            // isRevertible() returns hasRevertibles, so the flag never goes back to false.
            hasRevertibles = isRevertible() || revertStrategy != RevertStrategy.NONE
        }

        @Suppress("UNCHECKED_CAST")
        override fun restore(value: Any?): Boolean {
            // afterSet runs in the finally block, so it still runs if restoring throws.
            beforeSet?.invoke()
            try {
                val objFore = Settings.RevertHelper.restoreValue(value, revertStrategy)
                when (revertStrategy) {
                    // Clears the current list in place and refills it from the raw dump, adding
                    // only LayerListItem entries after restoring each one; objFore is not used
                    // here.
                    RevertStrategy.SETTINGS_LIST_REVERT -> {
                        val mutableList: MutableList<Settings<*>> = this.value as MutableList<Settings<*>>
                        mutableList.clear()
                        for (state in value as List<*>) {
                            if (state is Settings.RevertHelper.LayerListItem) {
                                state.restoreState()
                                mutableList.add(state.layerSettings)
                            }
                        }
                    }
                    RevertStrategy.REVERTIBLE_INTERFACE -> {
                        val v = this.value
                        // Reverts the existing object in place instead of replacing the reference.
                        if (v is Revertible<*>) {
                            (v as Revertible<Any?>).revertTo(objFore)
                        }
                    }
                    RevertStrategy.NONE -> {
                        // DO NOTHING
                    }
                    else -> this.value = objFore as T
                }
            } finally {
                afterSet?.invoke()
            }
            return true
        }

        override fun dump(): Any? {
            beforeDump?.invoke()
            return try {
                Settings.RevertHelper.dumpValue(value, revertStrategy)
            } finally {
                afterDump?.invoke()
            }
        }

        @Suppress("UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")
        override fun restoreFromParcel(parcelCache: ParcelCache) {
            // With a null type nothing is restored and the current value stays.
            type?.let {
                if (Collection::class.java.isAssignableFrom(it)) {
                    // A fresh collection of the declared type is filled from the cached values; a
                    // cached value that is not a Collection leaves it empty.
                    val collection: MutableCollection<Any?> = ParcelUtils.instantiableClass(it).newInstance() as MutableCollection<Any?>
                    (parcelCache.value as? Collection<Any?>)?.let { values -> collection.addAll(values) }
                    value = collection as T
                } else {
                    value = parcelCache.value as T
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun checkLicence() {
            if (this@ImglySettings.isLicensed(licence)) {
                lockState = LockState.UNLOCKED
            } else {
                // A locked property loses its live value; reads then return originalValue instead.
                value = null as T
                lockState = LockState.LOCKED
            }
        }


        @Suppress("IntroduceWhenSubject")
        override fun read(
            thisRef: Settings<*>, property: KProperty<*>
        ) = when (lockState) {
            // Before checkLicence runs, reads are treated like the unlocked case.
            LockState.UNLOCKED, LockState.UNINITIALIZED -> value
            else -> originalValue
        }

        override fun write(
            thisRef: Settings<*>, property: KProperty<*>, value: T
        ) {
            when (lockState) {
                LockState.UNLOCKED -> {
                    this.value = value
                    // Each name in callOnChange is dispatched as an event on the owning settings,
                    // in array order.
                    for (settings in callOnChange) {
                        (this@ImglySettings).dispatchEvent(settings)
                    }
                }
                LockState.UNINITIALIZED -> {
                    // Writes before the licence check change the value without dispatching events.
                    this.value = value
                }
                else -> Log.i("PhotoEditor", "INFO: Your current licence, doesn't allow editing ${thisRef.javaClass.simpleName}. Your changes are ignored")
            }
        }

        override val isDirty: Boolean
            get() = when (lockState) {
                // Uses equals against the construction value, so setting 5 to 7 and back to 5 is
                // not dirty.
                LockState.UNLOCKED -> isCheckDirty && originalValue != value
                else -> false
            }

    }

    protected class ParcelCache : SimpleParcelable {

        private val type: Class<*>?
        val value: Any?

        constructor(parcel: Parcel) {
            // Reading order must mirror writeToParcel: the type first, then the value read with
            // that type.
            type = parcel.readSerializable() as? Class<*>
            value = ParcelUtils.readValue(parcel, type)
        }

        constructor(value: SettingDelegate<*>) {
            type = value.type
            // With no type, the value is stored as null, so the parcel carries only the type slot.
            this.value = type?.let { value.value }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(type)
            ParcelUtils.writeValue(dest, value, type)
        }

        companion object {
            /**
             * Parcel.readParcelable in the outer constructor finds this creator through the field
             * named CREATOR.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ParcelCache?> = object : Parcelable.Creator<ParcelCache?> {
                override fun createFromParcel(source: Parcel) = ParcelCache(source)

                override fun newArray(size: Int) = arrayOfNulls<ParcelCache>(size)

            }
        }
    }
}
