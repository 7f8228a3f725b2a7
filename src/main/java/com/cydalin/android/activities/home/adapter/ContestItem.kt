/*
 * Holds a section's title string resource id and its campaign list.
 */
package com.cydalin.android.activities.home.adapter

import com.cydalin.android.data.model.Campaign

data class ContestItem(
    val title: Int,
    var contests: List<Campaign>
)
