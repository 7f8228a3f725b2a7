/*
 * A Retrofit client for GIPHY's GIF API: create builds it, each suspend call fetches one page of
 * trending or searched GIFs, and Gson maps the JSON reply into the page, pagination and image
 * classes below.
 */
package service

import com.google.gson.annotations.SerializedName
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The system property that points the GIPHY client at another server, e.g. the local stand-in. */
const val GIPHY_ENDPOINT_PROPERTY = "giphy.endpoint"

/** GIPHY's API: trending and searched GIFs, a page at a time (offset, limit). */
interface GiphyService {
    @GET("v1/gifs/trending")
    suspend fun trending(
        @Query("api_key") apiKey: String, @Query("limit") limit: Int, @Query("offset") offset: Int,
        @Query("rating") rating: String?, @Query("random_id") user: String?
    ): GiphyPage

    @GET("v1/gifs/search")
    suspend fun search(
        @Query("api_key") apiKey: String, @Query("q") query: String, @Query("limit") limit: Int,
        @Query("offset") offset: Int, @Query("rating") rating: String?, @Query("random_id") user: String?
    ): GiphyPage

    companion object {
        /**
         * When the system property is set, it replaces the public server as the base URL;
         * Retrofit's builder rejects a base URL that has a path not ending in a slash.
         */
        fun create(): GiphyService = Retrofit.Builder()
            .baseUrl(System.getProperty(GIPHY_ENDPOINT_PROPERTY) ?: "https://api.giphy.com/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GiphyService::class.java)
    }
}

class GiphyPage(val data: List<Gif>, val pagination: Pagination)

/**
 * SerializedName binds the JSON's snake_case keys; the other fields match their JSON keys by name.
 */
class Pagination(@SerializedName("total_count") val totalCount: Int, val count: Int, val offset: Int)

class Gif(val id: String, val title: String, val images: Images)

class Images(@SerializedName("fixed_width") val fixedWidth: Image)

class Image(val url: String, val width: Int, val height: Int)
