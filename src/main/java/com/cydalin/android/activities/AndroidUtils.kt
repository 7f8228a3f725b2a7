/*
 * Each check compares the device's SDK_INT with a version code and is true on that release and
 * every later one.
 */
package com.cydalin.android.activities

import android.os.Build

/** API-level checks. */
object AndroidUtils {
    @JvmStatic
    fun hasKitkat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    @JvmStatic
    fun hasLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun hasO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
