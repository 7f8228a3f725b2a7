/*
 * Gson model pairing a diamond_points count with a timebomb value.
 */
package com.cydalin.android.data.model;

import com.google.gson.annotations.SerializedName;

public class Boost {

    @SerializedName("diamond_points")
    public int diamondPoints;

    public long timebomb;

}
