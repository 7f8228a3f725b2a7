/*
 * Small shared helpers for activities and views. They cover API-level checks, one-line TastyToast
 * calls, resource lookups through ContextCompat, visibility setters, layout inflation into a
 * parent, and wrappers that run a block and return a fixed Boolean for callbacks that must report
 * whether they handled an event.
 */
package com.cydalin.android.activities

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.sdsmdg.tastytoast.TastyToast

/**
 * On API 23 both this and isAtLeastM() return true, because the two ranges overlap at M.
 */
inline fun belowOrEqualM(): Boolean = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
inline fun isAtLeastM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
inline fun isAtLeastKitkat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
inline fun isAtLeastN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
inline fun isAtLeastNMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
inline fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
inline fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
inline fun isAtLeastOMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
inline fun isAtLeastP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
inline fun isAtLeastLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
inline fun isAtLeastHoneycomb(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
inline fun isAtLeastJellyBeanMr2(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2

/**
 * The Extensions of Activity or Context
 */

/**
 * for TastyToast lib
 */
inline fun Context.successToast(msg: String?) {
    // All four toast helpers show a short toast and differ only in the TastyToast type; the
    // nullable message is passed through as is.
    TastyToast.makeText(this, msg, TastyToast.LENGTH_SHORT, TastyToast.SUCCESS).show()
}

inline fun Context.errorToast(msg: String?) {
    TastyToast.makeText(this, msg, TastyToast.LENGTH_SHORT, TastyToast.ERROR).show()
}

inline fun Context.warningToast(msg: String?) {
    TastyToast.makeText(this, msg, TastyToast.LENGTH_SHORT, TastyToast.WARNING).show()
}

inline fun Context.infoToast(msg: String?) {
    TastyToast.makeText(this, msg, TastyToast.LENGTH_SHORT, TastyToast.INFO).show()
}

inline fun Context.takeDrawable(@DrawableRes drawableId: Int): Drawable? {
    // Throws Resources.NotFoundException for an unknown id rather than returning null.
    return ContextCompat.getDrawable(this, drawableId)
}

inline fun Context.takeColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

// -------------------------------------------------------------------------------------------
// The View extensions

fun View.visibleOrGone(show: Boolean) {
    // GONE also frees the view's layout space, while invisible() keeps the space reserved.
    this.visibility = if (show) View.VISIBLE else View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean {
    // Checks only this view's own flag, so it returns true even when a parent is hidden; INVISIBLE
    // and GONE both give false.
    return this.visibility == View.VISIBLE
}

fun ViewGroup.createView(@LayoutRes layoutId: Int): View {
    // The parent supplies layout params, but attachToRoot is false, so the caller must add the
    // returned view itself.
    return LayoutInflater.from(this.context).inflate(layoutId, this, false)
}

/**
 * Runs the block and then reports true, for callbacks that must return whether an event was
 * consumed; consumeFalse reports false instead.
 */
inline fun consumeTrue(f: () -> Unit): Boolean {
    f()
    return true
}

inline fun consumeFalse(f: () -> Unit): Boolean {
    f()
    return false
}
