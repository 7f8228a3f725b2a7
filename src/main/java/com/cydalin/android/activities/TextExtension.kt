/*
 * Builds inline markers for brands, users and hashtags, and checks or repairs URLs.
 */
package com.cydalin.android.activities

import android.util.Patterns
import com.cydalin.android.data.model.User

/**
 * A null receiver is appended as the text "null"; for example "abc" gives "<abc ".
 */
inline fun String?.appendBrandTag(): String {
    val inputBuilder = StringBuilder()
    inputBuilder.append("<")
        .append(this)
        .append(" ")
    return inputBuilder.toString()
}

/**
 * For example, id 7 and name Ann give " @%7:Ann%".
 */
inline fun User.appendUserTag(): String {
    val inputBuilder = StringBuilder()
    inputBuilder.append(" ")
        .append("@%")
        .append(this.id)
        .append(":")
        .append(this.name)
        .append("%")
    return inputBuilder.toString()
}

inline fun String?.appendHashTag(): String {
    val inputBuilder = StringBuilder()
    inputBuilder.append("#")
        .append(this)
        .append(" ")
    return inputBuilder.toString()
}

fun String?.isValidUrl(): Boolean {
    if (this.isNullOrEmpty())
        return false

    return Patterns.WEB_URL.matcher(this).matches()
        && Regex("^\\w+://.*").matches(this.toLowerCase())
}

fun String.fixUrlIfNecessary(): String {
    var url = this
    if (!url.trim().isValidUrl()) {
        if ("https://$url".trim().isValidUrl())
            url = "https://$url".trim()
    }
    return url
}
