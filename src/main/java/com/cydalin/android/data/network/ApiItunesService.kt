/*
 * Declares Retrofit calls to the iTunes host in ENDPOINT: a lookup by id, a top-25 song chart per
 * country (optionally narrowed by genre), a term search and a genre listing. Each method returns a
 * Call, so the caller runs execute or enqueue itself. The fixed at query value is written into
 * each annotation path, not passed as an argument.
 */
package com.cydalin.android.data.network

import com.cydalin.android.activities.upload.itune.ItunesResponse
import com.cydalin.android.activities.upload.itune.ItunesSearchResponse
import com.cydalin.android.data.model.ItuneMusic
import com.google.gson.internal.LinkedTreeMap
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiItunesService {
    @GET("/lookup")
    fun lookupItunes(@Query("id") id: String): Call<ItuneMusic>


    /**
     * Path values are URL-encoded and substituted in place, so countryCode "us" gives ENDPOINT +
     * "/us/rss/topsongs/limit=25/json?at=…". The genre variant inserts genreId after limit=25 in
     * the same way.
     */
    @GET("/{country_code}/rss/topsongs/limit=25/json?at=ITUNES_AFFILIATE_TOKEN")
    fun searchTopSongsNew(@Path("country_code") countryCode: String): Call<ItunesResponse>

    @GET("/{country_code}/rss/topsongs/limit=25/genre={genre_id}/json?at=ITUNES_AFFILIATE_TOKEN")
    fun songByGenreNew(
        @Path("country_code") countryCode: String,
        @Path("genre_id") genreId: String
    ): Call<ItunesResponse>

    @GET("/search?at=ITUNES_SEARCH_AFFILIATE_TOKEN")
    fun searchSongNew(
        @Query("term") term: String,
        @Query("country") country: String,
    ): Call<ItunesSearchResponse>

    /**
     * The result is an untyped Gson map rather than a model class, so callers must read keys and
     * cast values themselves.
     */
    @GET("/WebObjects/MZStoreServices.woa/ws/genres?id=34&at=ITUNES_AFFILIATE_TOKEN")
    fun searchGenreSongsNew(
    ): Call<LinkedTreeMap<Any, Any>>
    companion object {
        const val ENDPOINT = "https://itunes.apple.com"
    }
}
