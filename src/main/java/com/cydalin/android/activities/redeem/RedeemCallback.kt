/*
 * Lets a listener receive the Product from a successful redemption.
 */
package com.cydalin.android.activities.redeem

import com.cydalin.android.data.model.Product

interface RedeemCallback {
    fun onRedeemSuccess(product: Product)
}
