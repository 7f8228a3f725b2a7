/*
 * Carries the count of unread notifications as one mutable integer.
 */
package com.cydalin.android.data.network.request

data class NotificationUnreadCountResponse(
    var count: Int
)
