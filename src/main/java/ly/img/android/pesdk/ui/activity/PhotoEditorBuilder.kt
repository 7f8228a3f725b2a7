package ly.img.android.pesdk.ui.activity

import android.app.Activity

/**
 * This specialized [EditorBuilder] uses the
 * [PhotoEditorActivity] to start a PESDK editor.
 */
open class PhotoEditorBuilder(
    activity: Activity,
    activityClazz: Class<out Activity> = DEFAULT_ACTIVITY
) : EditorBuilder(activity, activityClazz) {

    /**
     * Start this builder for an result.
     *
     * @param context     the `context` calling this Builder
     * @param requestCode from onActivityResults
     */
    open fun startForResult(context: Activity, requestCode: Int) {
        // No permissions are demanded. The start goes through the same path as requestPermissions
        // with an empty list.
        requestPermissionsFor(ActivityDelegator(context), requestCode, emptyArray())
    }

    companion object {
        @JvmField
        val DEFAULT_ACTIVITY: Class<out Activity> = PhotoEditorActivity::class.java
    }
}
