package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.EditorModel.ExtraKeys
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import permission.PermissionHelper

/**
 * The ActivityBuilder class helps if you are using the start activity for result mechanic.
 *
 * Can be used as [Parcelable].
 */
abstract class ActivityBuilder : Parcelable {

    /**
     * Start Activity for result.
     *
     * @param context     calling activity
     * @param requestCode request code for activity
     * @param permissions permissions needed for this Editor
     */
    open fun requestPermissions(context: Activity, requestCode: Int, permissions: Array<String>) {
        requestPermissionsFor(ActivityDelegator(context), requestCode, permissions)
    }

    /**
     * Only permissions that PermissionHelper still reports as denied are requested. The intent
     * starts at once if PermissionHelper reports them granted, otherwise only after the grant
     * callback.
     */
    protected fun requestPermissionsFor(delegator: ActivityDelegator, requestCode: Int, permissions: Array<String>) {
        val finalPermissions = collectUngranted(delegator.context, permissions)

        if (PermissionHelper.isPermissionGranted(delegator.context, finalPermissions)) {
            delegator.startActivityForResult(intent, requestCode)
        } else {
            // On denial the editor is never started; only the delegator's callback hears about it.
            PermissionHelper.requestPermission(delegator, finalPermissions, object : PermissionHelper.PermissionResultListener {
                override fun onPermissionDenied() {
                    delegator.notifyDenied()
                }

                override fun onPermissionGranted() {
                    delegator.notifyGranted()
                    // The caller's listener is notified before the editor activity is launched.
                    delegator.startActivityForResult(intent, requestCode)
                }
            })
        }
    }

    protected val intent: Intent

    protected constructor(intent: Intent) {
        this.intent = intent
    }

    protected constructor(activity: Activity, activityClass: Class<out Activity>) : this(Intent(activity, activityClass)) {}
    protected constructor(parcel: Parcel) {
        // This must read exactly what writeToParcel wrote. A parcel without an Intent throws
        // NullPointerException here.
        intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!
    }

    /**
     * Throws when the intent carries no settings bundle under the SETTINGS_LIST key.
     */
    protected open val settingsList: SavedState
        get() = settingsListFromBundle(intent.getBundleExtra(ExtraKey.SETTINGS_LIST.name))
                ?: throw RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder")

    /**
     * The old extra is removed first, so a repeated call replaces the settings list. Returns this
     * for chaining.
     */
    protected open fun putSettingsList(settingsList: SavedState) = this.apply {
        intent.removeExtra(ExtraKey.SETTINGS_LIST.name)
        intent.putExtra(ExtraKey.SETTINGS_LIST.name, toBundle(settingsList))
    }

    /**
     * The "BUNDLE" key must match the one toBundle writes.
     */
    protected open fun settingsListFromBundle(bundle: Bundle?): SavedState? = bundle?.getParcelable("BUNDLE")

    /**
     * Build a [Bundle] out of the [SavedState].
     * [Parcelable] cannot be used in [Intent] directly,
     * so it is wrapped in a [Bundle].
     */
    protected open fun toBundle(parcelable: Parcelable): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE", parcelable)
        return bundle
    }

    override fun describeContents() = 0

    /**
     * Get broadcast to fire when Editor has finished.
     *
     * @return broadcast name
     */
    open val broadcastName: String?
            /**
             * Returns the broadcast that signifies that the Editor has finished.
             */
            get() = intent.getStringExtra("BROADCAST_NAME")

    /**
     * Get permission that must be registered to get Editor broadcast.
     *
     * @return permission needed to get the result of PESDK
     */
    open val broadcastPermission: String?
            /**
             * Get permission that must be registered to get Editor broadcast.
             */
            get() = intent.getStringExtra("BROADCAST_PERMISSION")

    /**
     * Only the intent is written. CREATOR rebuilds an IntentActivityBuilder, so any subclass type
     * or field beyond the intent is lost.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
    }

    /**
     * The constant's name is the extra key, so renaming it breaks intents built earlier.
     */
    protected enum class ExtraKey {
        SETTINGS_LIST
    }

    /**
     * Fragment fields are always null here, so every call goes to the activity. The callback
     * exists only if the activity implements PermissionResultListener.
     */
    class ActivityDelegator(
        activity: Activity
    ) {
        private val callback = activity as? PermissionHelper.PermissionResultListener
        private val activity: Activity? = activity
        private val fragment: Fragment? = null
        private val supportFragment: androidx.fragment.app.Fragment? = null

        /**
         * @return context responsible
         */
        val context: Context
            get() = activity ?: fragment?.activity ?: supportFragment?.activity!!

        /**
         * Does nothing when the activity is not a PermissionResultListener.
         */
        fun notifyDenied() = callback?.onPermissionDenied()

        fun notifyGranted() = callback?.onPermissionGranted()

        fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            // Below API 23 nothing is requested and no result callback follows.
            if (Build.VERSION.SDK_INT >= 23) {
                if (activity != null) {
                    activity.requestPermissions(permissions, requestCode)
                } else if (fragment != null) {
                    fragment.requestPermissions(permissions, requestCode)
                } else {
                    supportFragment!!.requestPermissions(permissions, requestCode)
                }
            }
        }

        fun startActivityForResult(intent: Intent, requestCode: Int) {
            activity?.startActivityForResult(intent, requestCode)
                ?: fragment?.startActivityForResult(intent, requestCode)
                ?: supportFragment!!.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        @JvmField
        val BROADCAST_NAME_KEY: String = ExtraKeys.BROADCAST_NAME
        @JvmField
        val BROADCAST_PERMISSION_KEY: String = ExtraKeys.BROADCAST_PERMISSION
        @JvmField
        val SETTINGS_KEY: String = ExtraKeys.SETTINGS

        /**
         * Use [ActivityBuilder] from an existing [Intent].
         *
         * @param intent from which the ActivityBuilder is filled.
         * @return build from given Intent
         */
        @JvmStatic
        fun fromIntent(intent: Intent): ActivityBuilder {
            // Wraps the given intent without checking which extras it holds.
            return IntentActivityBuilder(intent)
        }

        /**
         * Keeps input order and duplicates. An empty input gives an empty array.
         */
        private fun collectUngranted(context: Context, permissions: Array<String>): Array<String> {
            val ungranted = ArrayList<String>(permissions.size)
            for (n in permissions) {
                if (PermissionHelper.isDenied(context, n)) {
                    ungranted.add(n)
                }
            }
            return ungranted.toTypedArray()
        }

        /**
         * Always yields IntentActivityBuilder, whatever subclass was written.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityBuilder> = object : Parcelable.Creator<ActivityBuilder> {
            override fun createFromParcel(source: Parcel): ActivityBuilder {
                return IntentActivityBuilder(source)
            }

            override fun newArray(size: Int): Array<ActivityBuilder?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This class can be used for generic [Editor][ly.img.android.pesdk.ui.activity.EditorActivity]
     * [Intent] construction. Specialized editor [Intent] constructions should be implemented in specialized
     * [ActivityBuilder] objects e.g. the [PhotoEditorBuilder].
     */
    private class IntentActivityBuilder : ActivityBuilder {
        constructor(intent: Intent) : super(intent) {}
        constructor(parcel: Parcel) : super(parcel) {}
    }
}
