/*
 * Gson model of a music search response: resultCount plus a list of ItuneInfo entries, each
 * describing one track with its artist, collection, names, view and preview links, artwork links
 * at three sizes, price, counts, explicitness labels, duration, region, genre and release date.
 */
package com.cydalin.android.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItuneMusic implements Serializable {

    /**
     * Taken as sent and not checked against results.size(), so code should not assume the two
     * match.
     */
    @SerializedName("resultCount")
    public int resultCount;

    /**
     * Stays null when the key is absent, so check before iterating.
     */
    @SerializedName("results")
    public List<ItuneInfo> results;

    /**
     * Static, so entries can exist without an outer ItuneMusic instance.
     */
    public static class ItuneInfo {
        @SerializedName("wrapperType")
        public String wrapperType;

        @SerializedName("kind")
        public String kind;

        /**
         * Ids are int, so a JSON value above 2147483647 makes Gson fail to parse the response.
         */
        @SerializedName("artistId")
        public int artistId;

        @SerializedName("collectionId")
        public int collectionId;

        @SerializedName("trackId")
        public int trackId;

        @SerializedName("artistName")
        public String artistName;

        @SerializedName("collectionName")
        public String collectionName;

        @SerializedName("trackName")
        public String trackName;

        @SerializedName("collectionCensoredName")
        public String collectionCensoredName;

        @SerializedName("trackCensoredName")
        public String trackCensoredName;

        @SerializedName("artistViewUrl")
        public String artistViewUrl;

        @SerializedName("collectionViewUrl")
        public String collectionViewUrl;

        @SerializedName("trackViewUrl")
        public String trackViewUrl;

        @SerializedName("previewUrl")
        public String previewUrl;

        @SerializedName("artworkUrl30")
        public String artworkUrl30;

        @SerializedName("artworkUrl60")
        public String artworkUrl60;

        @SerializedName("artworkUrl100")
        public String artworkUrl100;

        /**
         * A double, so a price such as 1.29 may not be stored exactly; compare with a tolerance
         * rather than equality.
         */
        @SerializedName("trackPrice")
        public double trackPrice;

        @SerializedName("trackCount")
        public int trackCount;

        @SerializedName("collectionExplicitness")
        public String collectionExplicitness;

        @SerializedName("trackExplicitness")
        public String trackExplicitness;

        @SerializedName("discCount")
        public int discCount;

        @SerializedName("discNumber")
        public int discNumber;

        @SerializedName("trackNumber")
        public int trackNumber;

        @SerializedName("trackTimeMillis")
        public int trackTimeMillis;

        @SerializedName("country")
        public String country;

        @SerializedName("currency")
        public String currency;

        @SerializedName("primaryGenreName")
        public String primaryGenreName;

        @SerializedName("isStreamable")
        public boolean isStreamable;

        /**
         * Kept as raw text from the response; parse it before comparing dates.
         */
        @SerializedName("releaseDate")
        public String releaseDate;

    }
}
