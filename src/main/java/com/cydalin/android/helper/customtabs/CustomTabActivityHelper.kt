package com.cydalin.android.helper.customtabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object CustomTabActivityHelper {

    /**
     * Opens uri in a Custom Tab; without an app that handles it, falls back to a plain ACTION_VIEW.
     */
    @JvmStatic
    fun openCustomTab(activity: Activity, intent: CustomTabsIntent, uri: Uri) {
        try {
            intent.launchUrl(activity, uri)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
