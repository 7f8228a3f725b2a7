/*
 * Adds a chainable setter to the launcher that stores a SavedState in the launch Intent.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.manager.SavedState

open class EditorBuilder(
    activity: Activity,
    activityClass: Class<out Activity>
) : ActivityBuilder(activity, activityClass) {

    /**
     * Returns this same builder, so further calls can be chained.
     */
    open fun withSettingsList(settingsList: SavedState) = this.apply {
        super.putSettingsList(settingsList)
    }

    companion object {
        private val DEFAULT_ACTIVITY: Class<out Activity> = EditorActivity::class.java
    }
}
