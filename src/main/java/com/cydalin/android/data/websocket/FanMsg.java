package com.cydalin.android.data.websocket;

import com.google.gson.annotations.SerializedName;

/**
 * The fan count of a brand, as the socket sends it with BRAND_FAN_NUMBER.
 */
public class FanMsg {
    @SerializedName("brandId")
    public String brandId;
    @SerializedName("number")
    public int number;
}
