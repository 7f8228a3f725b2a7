package com.cydalin.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.data.pref.AppPreference

/** The app's web links. */
object Constants {
    /** The terms for brand-verified videos. */
    const val TERM_BRAND_VERIFIED = "https://brightwave.example/en/terms/brand-verified"

    /** The public link of a video, in the form the app's own link handling opens. */
    @JvmStatic
    fun getShareURL(context: Context?, shortId: String?): String {
        val host = context?.getString(R.string.host) ?: "brightwave.example"
        val language = context?.let { AppPreference(it).language } ?: "en"
        return "https://$host/$language/videos/$shortId"
    }

    /** Opens [url] in a browser; nothing happens for an empty one. */
    @JvmStatic
    fun startUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.fixUrlIfNecessary())))
    }
}
