/*
 * Callback with one method that is told, as a Boolean, whether ellipsizing happened.
 */
package com.cydalin.android.extension

interface EllipsizeCallback {
    fun onEllipsized(ellipsized: Boolean)
}
