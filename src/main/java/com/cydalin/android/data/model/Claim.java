/*
 * Gson model of three claim counters; each int stays zero when its key is absent.
 */
package com.cydalin.android.data.model;

import com.google.gson.annotations.SerializedName;

public class Claim {

    @SerializedName("videos_claimed")
    public int videosClaimed;

    @SerializedName("f_coins")
    public int fCoin;

    @SerializedName("f_coins_claimed")
    public int fCoinClaimed;

}
