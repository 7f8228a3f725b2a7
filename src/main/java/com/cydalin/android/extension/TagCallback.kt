package com.cydalin.android.extension

/**
 * Callback with two click hooks, one taking a URL and one a brand tag.
 */
interface TagCallback {
    fun onClickUrl(url: String)
    fun onClickBrandtag(brandTag: String)
}
