package com.cydalin.android.data.websocket;

import com.google.gson.annotations.SerializedName;

/**
 * A web socket message: its type and its data.
 */


class SocketMessage {
    /**
     * The payload stays a raw string here and is not parsed into a message object.
     */
    @SerializedName("data")
    public String data;

    @SerializedName("type")
    public String type;
}
