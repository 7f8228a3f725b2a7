/*
 * Holds a single f_coins integer parsed by Gson from JSON.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class RedeemResult(
    @SerializedName("f_coins")
    val fCoins : Int

)
