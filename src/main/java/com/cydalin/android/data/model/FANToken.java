/*
 * Gson model of a token holding: balance as text, in and out totals, and a nested TokenInfo with
 * the token's address, decimals, supply, owner, social links and other descriptive fields. Both
 * classes are Serializable so the object can be stored or passed whole.
 */
package com.cydalin.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FANToken implements Serializable {

    @SerializedName("balance")
    public String balance;

    @SerializedName("tokenInfo")
    public TokenInfo tokenInfo;

    @SerializedName("totalIn")
    public int totalIn;

    @SerializedName("totalOut")
    public int totalOut;

    /**
     * Non-static inner class, so each instance keeps a hidden reference to an outer FANToken, and
     * serializing it writes that outer object too.
     */
    public class TokenInfo implements Serializable {
        @SerializedName("address")
        public String address;

        /**
         * Kept as text, like balance and totalSupply, so arithmetic needs parsing first.
         */
        @SerializedName("decimals")
        public String decimals;

        @SerializedName("description")
        public String description;

        @SerializedName("facebook")
        public String facebook;

        @SerializedName("holdersCount")
        public int holdersCount;

        @SerializedName("image")
        public String image;

        @SerializedName("issuancesCount")
        public int issuancesCount;

        @SerializedName("lastUpdated")
        public long lastUpdated;

        @SerializedName("links")
        public String links;

        @SerializedName("name")
        public String name;

        @SerializedName("owner")
        public String owner;

        @SerializedName("price")
        public boolean price;

        @SerializedName("symbol")
        public String symbol;

        @SerializedName("telegram")
        public String telegram;

        @SerializedName("totalSupply")
        public String totalSupply;

        @SerializedName("twitter")
        public String twitter;

        @SerializedName("website")
        public String website;

    }
}
