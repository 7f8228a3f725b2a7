/*
 * Holds a section's title string resource id and its category list.
 */
package com.cydalin.android.activities.home.adapter

import com.cydalin.android.data.model.Category

data class CategoryItem(
    val title: Int,
    var categories: List<Category>
)
