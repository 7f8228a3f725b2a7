/*
 * Gson maps a JSON object onto these public fields by their @SerializedName keys; _id fills id and
 * reports_count fills reportsCount.
 */
package com.cydalin.android.data.websocket;

import com.cydalin.android.data.model.User;
import com.google.gson.annotations.SerializedName;

public class CommentMsg {
    @SerializedName("comment")
    public String comment;

    @SerializedName("created")
    public long created;

    @SerializedName("_id")
    public String id;

    @SerializedName("modified")
    public long modified;

    @SerializedName("present")
    public String present;

    @SerializedName("reports_count")
    public int reportsCount;

    @SerializedName("user")
    public User user;



}
