/*
 * Lets DiffUtil compare two lists of Brand and HashTag entries. Rows match when their entries are
 * equal, and their contents count as unchanged when both Brands share an id or both HashTags share
 * the same hashtag text.
 */
package com.cydalin.android.activities.upload.upload

import androidx.recyclerview.widget.DiffUtil

import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.HashTag

class TagDiffCallback(
    private val oldList: List<Any>,
    private val newList: List<Any>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        // Mixed types or other types fall back to plain equality.
        return when {
            old is Brand && new is Brand -> {
                old.id == new.id
            }
            old is HashTag && new is HashTag -> {
                old.hashtag == new.hashtag
            }
            else -> old == new
        }
    }
}
