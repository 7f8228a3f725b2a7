/*
 * Declares the Retrofit contract for the app's main backend: feeds, users and follows, brands,
 * campaigns, products and redemption, notifications, comments, likes, songs, login tokens and push
 * registration. Methods come in two styles. Suspend functions return the parsed body directly and
 * throw on a non-2xx status, or return Response<Unit> when only the status matters. Plain
 * functions return Call, which the caller must execute or enqueue. Several endpoints appear in
 * both styles, such as login and loginNew or register and registerNew. Paged lists take a page
 * query, and the companion holds debug and release base URLs for the API and upload hosts.
 */
package com.cydalin.android.data.network

import com.cydalin.android.data.model.Ads
import com.cydalin.android.data.model.Boost
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.model.Claim
import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.model.CommentsResponse
import com.cydalin.android.data.model.CountryProduct
import com.cydalin.android.data.model.Currency
import com.cydalin.android.data.model.FANToken
import com.cydalin.android.data.model.FanfareLocation
import com.cydalin.android.data.model.Genre
import com.cydalin.android.data.model.GoogleLocation
import com.cydalin.android.data.model.HashTag
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.model.Notification
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.Product
import com.cydalin.android.data.model.RedeemResult
import com.cydalin.android.data.model.ServerReturnAppInfo
import com.cydalin.android.data.model.User
import com.cydalin.android.data.model.UserRegister
import com.cydalin.android.data.network.request.DeleteAccesstokenGCMTokensResponse
import com.cydalin.android.data.network.request.FanTokenAddress
import com.cydalin.android.data.network.request.FlagRequest
import com.cydalin.android.data.network.request.NotificationUnreadCountResponse
import com.cydalin.android.data.network.request.PostAccesstokenGCMTokensRequest
import com.cydalin.android.data.network.request.PostAccesstokenRequest
import com.cydalin.android.data.network.request.PostAccesstokenResponse
import com.cydalin.android.data.network.request.PostBaseUserRequest
import com.cydalin.android.data.network.request.PostBoostRequest
import com.cydalin.android.data.network.request.PostCommentRequest
import com.cydalin.android.data.network.request.PostPresentRequest
import com.cydalin.android.data.network.request.PostPurchasesRequest
import com.cydalin.android.data.network.request.PostReadNotificationsRequest
import com.cydalin.android.data.network.request.PostTaggedRequest
import com.cydalin.android.data.network.request.PostUpdatePasswordRequest
import com.cydalin.android.data.network.request.PostUserRequest
import com.cydalin.android.data.network.request.PutPresentRequest
import java.util.ArrayList
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths starting with "/" are resolved against the host root of whichever base URL the Retrofit
 * instance was built with, so any path segment in that base URL is dropped.
 */
interface ApiService {
    /**
     * Like the two category feeds below, this is a suspend call: page picks the slice, and an HTTP
     * error surfaces as an exception rather than as an empty list.
     */
    @GET("/v3/feeds/fanfare_music/{songId}")
    suspend fun feedsBySongId(
        @Path("songId") id: String,
        @Query("page") page: Int
    ): ArrayList<Present>

    @GET("/v3/feeds/product_category/{categoryId}")
    suspend fun getFeedsByProductCategory(
        @Path("categoryId") id: String,
        @Query("page") page: Int
    ): ArrayList<Present>

    @GET("/v3/feeds/category/{categoryId}")
    suspend fun getFeedsByCategory(
        @Path("categoryId") id: String,
        @Query("page") page: Int
    ): ArrayList<Present>


    /**
     * The only method here that sends an API key as a query parameter. Values go out under the
     * annotation names key, input and types, not under the Kotlin parameter names.
     */
    @GET("/maps/api/place/autocomplete/json")
    fun getCountryForManual(
        @Query("key") apikey: String,
        @Query("input") q: String,
        @Query("types") c: String
    ): Call<GoogleLocation>

    @GET("/users/me/friendsFromFb")
    suspend fun getFBFriends(
        @Query("fb_token") fb_token: String
    ): List<User>

    @GET("/configs/myCountry")
    fun getCountryFromIP(
    ): Call<CountryProduct>

    @GET("/locations")
    fun getLocationsByCity(
        @Query("name") name: String,
        @Query("near") near: String
    ): Call<List<FanfareLocation>>

    /**
     * This shares the /locations path with getLocationsByCity and differs only in its query set.
     * Retrofit leaves a null query value out of the URL, so a call with lat and lng both null
     * sends only name.
     */
    @GET("/locations")
    fun getLocationsByCoordinate(
        @Query("lat") lat: Double?,
        @Query("lng") lng: Double?,
        @Query("name") name: String
    ): Call<List<FanfareLocation>>

    @GET("/v3/campaigns")
    suspend fun getCampaigns(
        @Query("campaign_status") campaignStatus: String,
        @Query("campaign_type") campaignType: String
    ): List<Campaign>

    @GET("/campaigns/me/posting")
    suspend fun getCampaignsFollowing(): List<Campaign>

    @GET("/categories")
    suspend fun getCategories(@Query("page") page: Int): List<Category>

    @GET("/v2/presents/{id}")
    suspend fun getPresent(
        @Path("id") presentid: String
    ): Present

    /**
     * Returns a Call and targets /users/me. updateMyProfileV2 further down is a suspend PUT to
     * /v2/users/me that takes a PostUserRequest instead.
     */
    @PUT("/users/me")
    fun updateMyProfile(@Body user: User): Call<User>
    @GET("/users/me/blocked")
    suspend fun usersBlocked(@Query("page") page: Int): List<User>

    @GET("/brands/{id}/summary")
    suspend fun brandDetailById(@Path("id") id: String): Brand

    @GET("/brands/{tag}/summary/brandtag")
    suspend fun brandDetailByTag(@Path("tag") tag: String): Brand

    /**
     * Follow and unfollow share one path, with PUT adding and DELETE removing. Response<Unit> does
     * not throw on an error status, so callers must check isSuccessful themselves.
     */
    @PUT("/brands/{id}/me/follow")
    suspend fun followBrand(@Path("id") id: String, @Body body: Brand): Response<Unit>

    @DELETE("/brands/{id}/me/follow")
    suspend fun unFollowBrand(@Path("id") id: String): Response<Unit>

    @GET("/brands/me/following")
    suspend fun brandsFollowingByUserSigning(@Query("page") page: Int): List<Brand>

    @GET("/v3/brands/_search")
    suspend fun brandsSearch(
        @Query("q") q: String,
        @Query("page") page: Int
    ): List<Brand>

    @GET("/brands/_random")
    fun getRandomBrands(): Call<List<Brand>>

    @GET("/v3/brands/{id}/followers")
    suspend fun usersFollowerBrand(
        @Path("id") id: String,
        @Query("page") page: Int
    ): List<User>

    @GET("/v3/users/{userId}/followingBrands")
    suspend fun brandsFollowingByUser(
        @Path("userId") userId: String,
        @Query("page") page: Int
    ): List<Brand>

    @GET("/v2/users/me/followers")
    suspend fun usersFollowerSearch(
        @Query("q") query: String,
        @Query("page") page: Int
    ): List<User>

    @GET("/v3/users/_search")
    suspend fun usersSearch(
        @Query("q") query: String,
        @Query("page") page: Int
    ): List<User>

    @GET("/v3/users/{id}/followers")
    suspend fun usersFollower(
        @Path("id") userID: String,
        @Query("page") page: Int
    ): List<User>

    @GET("/v3/users/{id}/following")
    suspend fun usersFollowing(
        @Path("id") userID: String,
        @Query("page") page: Int
    ): List<User>

    @GET("/v3/presents/_searchHashtags")
    suspend fun getSuggestHashTags(
        @Query("hashtag") hashtag: String,
        @Query("page") page: Int
    ): List<HashTag>

    @GET("/v2/users/_featured")
    suspend fun getFeaturedUsers(@Query("page") page: Int): List<User>

    @GET("/v3/campaigns/{id}")
    suspend fun getCampaignDetail(@Path("id") id: String): Campaign

    /**
     * order_by, order and country_code are nullable, and any null one is omitted from the query.
     * getProducts below uses the same path but requires all of its strings.
     */
    @GET("/v2/products")
    fun getProductsByCountry(
        @Query("page") page: Int,
        @Query("keyword") keyword: String,
        @Query("order_by") order_by: String?,
        @Query("order") order: String?,
        @Query("country_code") countryCode: String?
    ): Call<List<Product>>

    @GET("/v2/products")
    fun getProducts(
        @Query("page") page: Int,
        @Query("keyword") keyword: String,
        @Query("order_by") order_by: String,
        @Query("order") order: String
    ): Call<List<Product>>

    @GET("/brandproducts/{productId}")
    fun getProductDetail(@Path("productId") productId: String): Call<Product>

    /**
     * The body is typed Any, so the converter serializes whatever object is passed. redeemV2 hits
     * the versioned path with a typed PostBaseUserRequest.
     */
    @POST("/products/{productId}/redeem")
    fun redeem(@Path("productId") productId: String, @Body `object`: Any): Call<RedeemResult>

    @POST("/v2/products/{productId}/redeem")
    fun redeemV2(
        @Path("productId") productId: String,
        @Body `object`: PostBaseUserRequest
    ): Call<RedeemResult>

    @GET("/v2/presents/{presentId}/products")
    suspend fun getProductsInFeed(@Path("presentId") feedId: String?): List<Product>

    /**
     * A null unread drops the filter from the query. The V3 variant below always sends a type as
     * well.
     */
    @GET("/users/me/notifications")
    suspend fun getNotifications(
        @Query("page") page: Int,
        @Query("unread") unread: Int?
    ): List<Notification>

    @GET("/v3/users/me/notifications")
    suspend fun getNotificationsV3(
        @Query("page") page: Int,
        @Query("unread") unread: Int?,
        @Query("type") type: String
    ): List<Notification>

    @GET("/users/me/notifications/_unreadCount")
    suspend fun getMeNotificationsUnreadCount(): NotificationUnreadCountResponse

    @POST("/users/me/notifications/read")
    suspend fun postNotificationsRead(
        @Body postReadNotificationsRequest: PostReadNotificationsRequest
    ): Response<Unit>

    /**
     * Same body as postNotificationsRead, plus a type query, so that only notifications of that
     * type are acted on.
     */
    @POST("/v3/users/me/notifications/read")
    suspend fun postNotificationsReadV3(
        @Query("type") type: String,
        @Body postReadNotificationsRequest: PostReadNotificationsRequest
    ): Response<Unit>

    @GET("/presents/_recommend")
    fun recommendFeed(@Query("page") page: Int, @Query("limit") limit: Int): Call<List<Present>>

    /**
     * exclude_id is omitted when null, but is_campaign_video is always sent, as true or false.
     */
    @GET("/feeds/{tag}/hashtag")
    fun getVideoFeedMore(@Path("tag") t: String, @Query("page") page: Int, @Query("is_campaign_video") is_campaign_video: Boolean, @Query("exclude_id") exclude_id: String?): Call<ArrayList<Present>>

    @GET("/v3/productCategories")
    fun productCategories(@Query("page") page: Int): Call<ArrayList<Category>>

    @GET("/v2/feeds/{name}")
    suspend fun getFeed(
        @Path("name") name: String,
        @Query("location") location: String?,
        @Query("page") page: Int
    ): ArrayList<Present>

    @GET("/v2/feeds/trending")
    suspend fun trendingFeeds(@Query("page") page: Int): ArrayList<Present>

    /**
     * The {id} segment is filled from campaignName.
     */
    @GET("/v2/feeds/campaign/{id}")
    suspend fun getCampaignFeed(@Path("id") campaignName: String, @Query("page") page: Int): ArrayList<Present>

    @GET("/v2/users/me")
    fun myProfileV2(): Call<User>

    @GET("/v1/users/me")
    fun myProfileV1(): Call<User>

    /**
     * This overloads the suspend getSuggestHashTags above, and Kotlin picks the version by
     * argument list. Passing a single Long selects this Call version on /presents/_hashtags with a
     * date query.
     */
    @GET("/presents/_hashtags")
    fun getSuggestHashTags(@Query("date") time: Long): Call<List<String>>

    @PUT("/v1/users/me")
    fun putFanTokenAddress(@Body user: FanTokenAddress): Call<FanTokenAddress>

    @GET("/users/me/followers")
    fun getMeFollowers(@Query("page") page: Int): Call<ArrayList<User>>

    @GET("/users/me/following")
    fun getMeFollowing(@Query("page") page: Int): Call<ArrayList<User>>

    /**
     * Follow and unfollow of a user share /users/me/follow/{id} with PUT and DELETE, and block and
     * unblock below work the same way.
     */
    @PUT("/users/me/follow/{id}")
    suspend fun postMeFollow(@Path("id") userID: String): Response<Unit>

    @DELETE("/users/me/follow/{id}")
    suspend fun deleteMeFollow(@Path("id") userID: String): Response<Unit>

    @PUT("/users/me/blocked/{id}")
    suspend fun blockUser(@Path("id") userID: String, @Body user: User): Response<Unit>

    @DELETE("/users/me/blocked/{id}")
    suspend fun unBlockUser(@Path("id") userID: String): Response<Unit>

    @GET("/users/{id}")
    suspend fun getUserProfile(@Path("id") userid: String): User

    @GET("/users/me/likes")
    fun getMeLikes(): Call<List<String>>

    @PUT("/users/me/password")
    suspend fun changePassword(@Body postUpdatePasswordRequest: PostUpdatePasswordRequest): Response<Unit>

    @FormUrlEncoded
    @POST("/users/_sendVerificationEmail")
    suspend fun resendEmailNew(@Field("email") email: String): Any

    /**
     * This is a JSON-body counterpart to sendForgotPasswordEmail below. It reports success only
     * through the Response status, while the Call version parses the reply as Any.
     */
    @POST("/users/_sendForgetPasswordEmail")
    suspend fun sendForgotPasswordEmailNew(@Body postAccesstokenRequest: PostAccesstokenRequest): Response<Unit>

    @FormUrlEncoded
    @POST("/users/_sendVerificationEmail")
    fun resendEmail(@Field("email") email: String): Call<Any>

    @POST("/users/_sendForgetPasswordEmail")
    fun sendForgotPasswordEmail(@Body postAccesstokenRequest: PostAccesstokenRequest): Call<Any>

    @GET("/v2/users/me/inactivity20Days")
    suspend fun inactive20Days(): Response<Unit>

    /**
     * Suspend login that returns the token response or throws. login below posts the same request
     * but returns a Call.
     */
    @POST("/accesstoken")
    suspend fun loginNew(@Body postAccesstokenRequest: PostAccesstokenRequest): PostAccesstokenResponse

    @POST("/accesstoken")
    fun login(@Body postAccesstokenRequest: PostAccesstokenRequest): Call<PostAccesstokenResponse>

    /**
     * The access token itself is the path id, so logging out deletes that token resource.
     */
    @DELETE("/accesstoken/{id}")
    suspend fun logout(@Path("id") accesstoken: String): Response<Unit>

    /**
     * This GETs the totalCount sub-path with paging and returns a CommentsResponse. The suspend
     * comments method further down lists plain Comment items from the v3 path.
     */
    @GET("/v1/presents/{id}/comments/totalCount")
    fun getPresentComments(
        @Path("id") presentid: String,
        @Query("page") page: Int
    ): Call<CommentsResponse>

    @POST("/v1/presents/{id}/comments")
    suspend fun postPresentComments(
        @Path("id") presentid: String,
        @Body comment: PostCommentRequest
    ): Comment

    @GET("/v3/presents/{id}/like")
    suspend fun getUsersLikedPresent(@Path("id") presentID: String, @Query("page") page: Int): ArrayList<User>

    @GET("/v3/presents/{id}/brandLike")
    suspend fun getBrandsLikedPresent(@Path("id") presentID: String, @Query("page") page: Int): ArrayList<Brand>

    /**
     * Two POSTs share this like path. This one sends no body and reads the reply as a String,
     * while likePresent below sends the Present as the body and checks only the status.
     */
    @POST("/presents/{id}/like")
    fun postPresentsLike(@Path("id") presentID: String): Call<String>

    @POST("/presents/{id}/like")
    suspend fun likePresent(@Path("id") presentID: String, @Body present: Present): Response<Unit>

    @DELETE("/presents/{id}/like")
    suspend fun deletePresentsLike(@Path("id") presentID: String): Response<Unit>

    @POST("/presents/{id}/viewed")
    suspend fun markViewed(@Path("id") presentID: String, @Body present: Present): Response<Unit>

    @POST("/v1/presents/{id}/reports")
    suspend fun postPresentsReports(@Path("id") presentID: String, @Body reporting: FlagRequest): Response<Unit>

    @DELETE("/v1/presents/{id}")
    suspend fun deletePresent(@Path("id") presentID: String): Response<Unit>

    /**
     * presentID is nullable, but a null value for {id} makes Retrofit throw before any request is
     * sent.
     */
    @PUT("/v2/presents/{id}")
    suspend fun putPresent(@Path("id") presentID: String?, @Body present: PutPresentRequest): Response<Unit>

    /**
     * Push tokens are registered and removed under the access token's path, so they are keyed to
     * that login session. When unregistering, the push token is URL-encoded as its own path
     * segment.
     */
    @POST("/accesstoken/{id}/gcmtokens")
    fun registerGCM(@Path("id") accesstoken: String, @Body postAccesstokenaGCMTokensRequest: PostAccesstokenGCMTokensRequest): Call<Any>

    @DELETE("/accesstoken/{id}/gcmtokens/{token}")
    fun unregisterGCM(@Path("id") accesstoken: String, @Path("token") token: String): Call<DeleteAccesstokenGCMTokensResponse>

    @GET("/configs/versions")
    fun getAppVersion(): Call<ServerReturnAppInfo>

    @GET("/brands/")
    fun getBrands(@Query("page") page: Int): Call<List<Brand>>

    @GET("/users/{brandId}/brandStars")
    suspend fun usersStarredBrand(
        @Path("brandId") brandId: String,
        @Query("page") page: Int
    ): List<User>

    @GET("/users/{userId}/userStars")
    fun brandsStarredUser(@Path("userId") userId: String, @Query("page") page: Int): Call<List<Brand>>

    @GET("/users/me/userStars")
    suspend fun brandsStarredUserSigning(@Query("page") page: Int): List<Brand>

    @POST("/presents/{id}/tagged")
    fun postTaggedUsers(@Path("id") presentid: String, @Body postTaggedRequest: PostTaggedRequest): Call<Any>

    @POST("/v2/presents")
    fun postPresents(@Body t: PostPresentRequest): Call<Present>

    @DELETE("/presents/{id}/tagged/{uid}")
    fun deleteTaggedFromPresent(@Path("id") presentId: String, @Path("uid") userId: String): Call<Any>

    @POST("/purchases")
    fun purchases(@Body purchasesRequest: PostPurchasesRequest): Call<Any>

    /**
     * timex is sent as a path segment, not as a query value.
     */
    @POST("/presents/{id}/boost/{timex}")
    fun boostPresent(@Path("id") presentid: String, @Path("timex") timex: String, @Body boostRequest: PostBoostRequest): Call<Boost>

    @POST("/presents/{presentId}/comments/{commentId}/reports")
    suspend fun postCommentReports(@Path("presentId") presentid: String, @Path("commentId") commentid: String, @Body reason: FlagRequest): Response<Unit>

    @DELETE("/presents/{id}/comments/{cid}")
    suspend fun deletePresentComment(@Path("id") presentid: String, @Path("cid") commentid: String): Response<Unit>


    @GET("/presents/{presentId}/verified")
    suspend fun brandsVerifiedPresent(
        @Path("presentId") presentID: String,
        @Query("page") page: Int
    ): List<Brand>

    @GET("/presents/_claim")
    suspend fun claim(): Claim

    @GET("/presents/search")
    fun getPresentsBy(
        @Query("brand") brand: String?,
        @Query("campaign") campaign: String?
    ): Call<ArrayList<Present>>

    @GET(" /v3/presents/{presentId}/comments")
    suspend fun comments(
        @Path("presentId") presentID: String,
        @Query("page") page: Int
    ): List<Comment>

    @GET(" v3/songs/{id}")
    suspend fun songById(@Path("id") id: String): Music

    /**
     * Three methods share /v3/songs and differ only in their queries. songsByGenre with a null
     * genre omits that parameter, which leaves the same request as songs(page).
     */
    @GET("/v3/songs")
    suspend fun searchSong(
        @Query("q") query: String,
        @Query("page") page: Int
    ): List<Music>

    @GET("/v3/songs")
    suspend fun songsByGenre(
        @Query("genre") genre: String?,
        @Query("page") page: Int
    ): List<Music>

    @GET("/v3/songs")
    suspend fun songs(@Query("page") page: Int): List<Music>

    @GET("/v3/genres")
    suspend fun genres(@Query("page") page: Int): List<Genre>

    @GET("/configs/currencies")
    fun currencies(): Call<List<Currency>>

    @POST("/v2/presents/{presentId}/products/{productId}/clicks")
    suspend fun clickBuy(
        @Path("presentId") presentID: String?,
        @Path("productId") productID: String?
    ): Response<Unit>

    @POST("/v2/presents/{presentId}/products/views")
    suspend fun viewProducts(@Path("presentId") presentID: String): Response<Unit>

    @GET("/presents/{id}/related")
    suspend fun getRelatedVideo(@Path("id") idFeed: String, @Query("page") page: Int, @Query("limit") limit: Int): List<Present>

    @POST("/users")
    fun register(@Body user: UserRegister): Call<User>

    @POST("/users")
    suspend fun registerNew(@Body userRegister: UserRegister): User

    /**
     * An Array query value is expanded into one emails[] parameter per element, so two addresses
     * produce two parameters with the same name. An empty array adds none.
     */
    @GET("/users/me/friendsFromEmails")
    fun getFriendsFromEmails(@Query("emails[]") emails: Array<String>): Call<List<User>>

    /**
     * Uses the same repeated-parameter expansion, with users[] taking one entry per user.
     */
    @GET("/users/me/_matchFollowersFollowing")
    fun getMeMatchFollowersFollowing(@Query("users[]") users: Array<String>): Call<ArrayList<User>>

    @POST("/users/_resetPasswordWithToken")
    fun resetPasswordWithToken(@Body postAccesstokenRequest: PostAccesstokenRequest): Call<Any>

    /**
     * Suspend twin of resetPasswordWithToken. It shares the request body, but success is read from
     * the status instead of a parsed Any.
     */
    @POST("/users/_resetPasswordWithToken")
    suspend fun resetPasswordWithTokenNew(@Body postAccesstokenRequest: PostAccesstokenRequest): Response<Unit>

    @GET("/configs/ads")
    suspend fun getCoinAds(): Ads

    /**
     * Both balance methods hit the same path: this one suspends and throws on error, and the next
     * returns a Call.
     */
    @GET("/v1/users/me/balance")
    suspend fun getFANTokenBalanceNew(): FANToken

    @GET("/v1/users/me/balance")
    fun getFANTokenBalance():Call<FANToken>

    @GET("/v2/users/me")
    suspend fun myProfileV2New(): User

    /**
     * A PUT to the same path that myProfileV2New reads, which returns the user as the server
     * stores it after the update.
     */
    @PUT("/v2/users/me")
    suspend fun updateMyProfileV2(@Body user: PostUserRequest): User

    @Multipart
    @POST("/users/me/dp")
    suspend fun postDisplayPicture(@Part imagePart: MultipartBody.Part): User

    /**
     * These are the debug and release pairs for the main API host and the upload host; the
     * interface itself does not choose between them.
     */
    companion object {
        const val API_DEBUG_ENDPOINT_URL = "https://debug-api.example"
        const val API_DEBUG_UPLOAD_ENDPOINT_URL = "https://debug-upload.example"
        const val API_ENDPOINT_URL = "https://api.example"
        const val API_UPLOAD_ENDPOINT_URL = "https://upload.example"
    }
}
