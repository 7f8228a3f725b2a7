/*
 * Maps a user's profile, counts, contact, address and locale data from snake_case JSON keys, with
 * nested UserLevel and Phone types. Gson reads and writes private fields directly by reflection;
 * the rest of the code reaches them through getters and setters. Parcelling goes through one Gson
 * JSON string. Because the class is also Serializable, every object it holds must be Serializable
 * for Java serialization to succeed.
 */
package com.cydalin.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * A user as the API sends it and as AppPreference keeps it (Gson JSON). It travels in a parcel in
 * the same JSON form, so every field round-trips.
 */
public class User implements Parcelable, Serializable {

    @SerializedName("_id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("dp")
    public String dp;
    @SerializedName("dps")
    public MultiImages dps;
    @SerializedName("about")
    public String about;
    @SerializedName("username")
    public String username;
    @SerializedName("email")
    public String email;
    /**
     * password is part of the JSON, so once it is set it is written into every parcel and every
     * JSON copy.
     */
    @SerializedName("password")
    public String password;
    @SerializedName("authen_type")
    public AuthenType authenType;
    /**
     * Draft metadata keyed by string; it stays null until the JSON or setDrafts supplies it.
     */
    @SerializedName("drafts")
    private Map<String, VideoMetaData> drafts;
    /**
     * experiencePoints is a long, while the counts below are int; Gson fails on a JSON number
     * beyond int range for those fields.
     */
    @SerializedName("experience_points")
    public long experiencePoints;
    @SerializedName("diamond_points")
    public int diamond_points;
    @SerializedName("level")
    public UserLevel level;
    @SerializedName("f_coins")
    public int fCoins;
    @SerializedName("followers_count")
    public int followers_count;
    @SerializedName("following_count")
    public int following_count;
    @SerializedName("brand_star_count")
    public int brandStarCount;
    @SerializedName("following_brand_count")
    public int followingBrandCount;
    @SerializedName("me_following")
    private boolean meFollowing;
    /**
     * Public and also reached through isMyBlocked and setMyBlocked; both ways touch the same
     * field.
     */
    @SerializedName("my_blocked")
    public boolean myBlocked;
    @SerializedName("token_address")
    public String tokenAddress;
    @SerializedName("phone")
    public Phone phone;
    @SerializedName("phone_number_contact")
    public String phoneNumberContact;
    @SerializedName("address1")
    public String address1;
    @SerializedName("address2")
    public String address2;
    @SerializedName("postal_code")
    public String postalCode;
    @SerializedName("country")
    public CountryProduct country;
    /**
     * currency holds a bare string and currencyInfo holds a Currency object, read from separate
     * keys; nothing here keeps the two in step.
     */
    @SerializedName("currency")
    public String currency;
    @SerializedName("currency_info")
    public Currency currencyInfo;
    @SerializedName("language_info")
    public Language languageInfo;
    /**
     * The Twitter token and secret go into every Gson JSON of the user, parcels included.
     */
    @SerializedName("twitter_token")
    private String twitterToken;
    @SerializedName("twitter_secret")
    private String twitterSecret;

    public Map<String, VideoMetaData> getDrafts() {
        return drafts;
    }

    public void setDrafts(Map<String, VideoMetaData> drafts) {
        this.drafts = drafts;
    }

    public boolean isMeFollowing() {
        return meFollowing;
    }

    public void setMeFollowing(boolean meFollowing) {
        this.meFollowing = meFollowing;
    }

    public boolean isMyBlocked() {
        return myBlocked;
    }

    public void setMyBlocked(boolean myBlocked) {
        this.myBlocked = myBlocked;
    }

    public String getTwitterToken() {
        return twitterToken;
    }

    public void setTwitterToken(String twitterToken) {
        this.twitterToken = twitterToken;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    /** The level container: the level the user stands on now. */
    public static class UserLevel implements Serializable {
        @SerializedName("current_level")
        public Level currentLevel;
    }

    /** A phone number split as the API keeps it. */
    public static class Phone implements Serializable {
        @SerializedName("country_code")
        public String countryCode;
        @SerializedName("national_number")
        public String nationalNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string per user, which createFromParcel reads back as one string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Missing keys leave objects null and numbers 0.
            return new Gson().fromJson(source.readString(), User.class);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
