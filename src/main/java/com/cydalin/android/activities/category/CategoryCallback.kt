/*
 * Receives the Category a user tapped in CategoryAdapter's list.
 */
package com.cydalin.android.activities.category

import com.cydalin.android.data.model.Category

interface CategoryCallback {
    fun onSelected(category: Category)
}
