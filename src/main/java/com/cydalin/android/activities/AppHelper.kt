/*
 * Stateless helpers for the screens: number and time text, network state, the soft keyboard,
 * fragment swaps, a file download and a package lookup. Each takes what it needs as arguments and
 * keeps nothing between calls.
 */
package com.cydalin.android.activities

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import java.net.URL
import java.text.DecimalFormat
import java.util.Locale

/** Small helpers the screens share. */
object AppHelper {

    /** 999 stays as it is, 1200 reads "1.2K", 3400000 reads "3.4M". */
    @JvmStatic
    fun getBriefLargeNumber(number: Int): String = when {
        // Millions start at 999950 so values that would round to 1000.0K show as millions instead:
        // 999950 gives 0.99995, formatted as 1.0M and trimmed to 1M, while 999949 stays 999.9K.
        number >= 999_950 -> String.format(Locale.US, "%.1fM", number / 1_000_000.0).replace(".0M", "M")
        // Locale.US keeps the dot the replace looks for, so 2000 formats as 2.0K and becomes 2K.
        // Negative numbers skip both branches and print in full.
        number >= 1_000 -> String.format(Locale.US, "%.1fK", number / 1_000.0).replace(".0K", "K")
        else -> number.toString()
    }

    /** A price: below 1000 with up to two decimals ("9.99"), from 1000 on as above. */
    @JvmStatic
    fun getBriefLargeNumber(number: Double): String =
        if (number < 1_000) DecimalFormat("0.##").format(number) else getBriefLargeNumber(number.toInt())

    /** "in 3 days" or "3 days ago", from now. */
    @JvmStatic
    fun getRelativeTimeDisplay(timeMillis: Long): CharSequence =
        DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)

    /**
     * False both when there is no active network and when the active one is not connected.
     */
    @JvmStatic
    fun isNetworkOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun localizedFormat(value: Number, pattern: String): String = DecimalFormat(pattern).format(value)

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(activity: Activity, view: View) {
        // The view takes focus first, since the input method shows only for the focused view.
        view.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun replaceFragment(activity: FragmentActivity, @IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean) =
        replaceFragment(activity.supportFragmentManager, containerId, fragment, addToBackStack)

    @JvmStatic
    fun replaceFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean) {
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
        // commit() applies the change later on the main thread. It throws IllegalStateException
        // once the host has saved its state.
        transaction.commit()
    }

    /** Downloads [url] into the file at [path]; false when nothing could be read. */
    @JvmStatic
    fun saveUrl(path: String, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // The download runs on the calling thread, so this must not be called from the main
        // thread. Open, read and write errors propagate as exceptions, and an existing file at the
        // path is overwritten.
        URL(url).openStream().use { input -> File(path).outputStream().use { input.copyTo(it) } }
        return File(path).length() > 0
    }

    @JvmStatic
    fun appInstalledOrNot(context: Context?, packageName: String): Boolean = try {
        // A null context makes this comparison false, the same answer as a package that is not
        // found.
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
