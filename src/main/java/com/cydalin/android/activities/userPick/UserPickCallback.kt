/*
 * Receives the user tapped in the pick list; UserPickActivity implements it.
 */
package com.cydalin.android.activities.userPick

import com.cydalin.android.data.model.User

interface UserPickCallback {
    fun onSelect(user: User)
}
