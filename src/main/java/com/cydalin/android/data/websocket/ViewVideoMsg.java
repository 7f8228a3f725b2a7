/*
 * Gson target pairing a numeric count, key number, with a video id, key videoId.
 */
package com.cydalin.android.data.websocket;

import com.google.gson.annotations.SerializedName;

public class ViewVideoMsg {

    @SerializedName("number")
    public int number;

    @SerializedName("videoId")
    public String videoId;
}
