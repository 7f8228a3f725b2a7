/*
 * Runs the block on a new editor, then saves it with apply().
 */
@file:JvmName("AppPreferenceKt")

package com.cydalin.android.data.pref

import android.content.SharedPreferences

fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
    edit().apply {
        operation()
    }.apply()
}
