/*
 * Receives invite and follow clicks for a single user.
 */
package com.cydalin.android.activities.invite

import com.cydalin.android.data.model.User

interface UserCallback {
    fun onInviteClick(item: User)
    fun onFollowClick(item: User)
}
