/*
 * Copies the base configuration, sets the saved language on the copy (English when none is saved)
 * and returns a new context built from it. The base context itself is left unchanged.
 */
package com.cydalin.android

import android.content.Context
import android.content.res.Configuration
import com.cydalin.android.data.pref.AppPreference
import java.util.Locale

/** Gives a screen's context the language kept in AppPreference. */
object LocaleHelper {
    @JvmStatic
    fun attach(base: Context): Context {
        val locale = Locale(AppPreference(base).language ?: "en")
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
