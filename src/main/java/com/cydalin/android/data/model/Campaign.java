/*
 * Maps a campaign from the API's snake_case JSON keys into public fields. Parcelling reuses that
 * same mapping: writeToParcel turns the whole object into one JSON string, and CREATOR parses that
 * string back with a fresh Gson, so the nested Brand, MultiImages and levels come back with it.
 */
package com.cydalin.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A brand's campaign. It travels in a parcel in its JSON form, so every field round-trips.
 */
public class Campaign implements Parcelable {

    @SerializedName("_id")
    public String _id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("cover_image")
    public String coverImage;
    @SerializedName("short_reward")
    public String shortReward;
    @SerializedName("full_reward")
    public String fullReward;
    @SerializedName("hashtag")
    public String hashtag;
    @SerializedName("brand")
    public Brand brand;
    @SerializedName("multi_images")
    public MultiImages multiImages;
    @SerializedName("levels")
    public List<String> levels;
    @SerializedName("status")
    public String status;
    /**
     * startDate and endDate keep the API's numbers as they come; a missing key leaves them 0.
     */
    @SerializedName("start_date")
    public long startDate;
    @SerializedName("end_date")
    public long endDate;
    @SerializedName("video_count")
    public int videoCount;
    @SerializedName("url")
    public String url;
    @SerializedName("country")
    public String country;
    /**
     * Private, so only isJoinable reads it; Gson still fills it by reflection.
     */
    @SerializedName("joinable")
    private boolean joinable;

    public String get_id() {
        return _id;
    }

    public boolean isJoinable() {
        return joinable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which createFromParcel reads back as exactly one string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel source) {
            // Keys absent from the string leave fields null, 0 or false.
            return new Gson().fromJson(source.readString(), Campaign.class);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };
}
