/*
 * Dagger module that builds app objects from the application context and three Retrofit services.
 * ApiService and ApiUploadService both go through createAPIService on the injected OkHttpClient,
 * so they share its auth interceptor and disk cache. They also share a lenient Gson with a Date
 * adapter and the RxJava2 call adapter. The iTunes service builds its own client instead: it has
 * one-minute timeouts and basic logging, but no auth, cache or Rx adapter. No provider is scoped,
 * so each injection builds a fresh instance.
 */
package com.cydalin.android.di

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import com.cydalin.android.data.network.ApiItunesService
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.ApiUploadService
import com.cydalin.android.data.network.DateDeserializer
import com.cydalin.android.data.network.interceptor.AuthInterceptor
import com.cydalin.android.data.pref.AppPreference
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The HTTP cache of each cache directory. */
private val httpCaches = HashMap<File, Cache>()

/** Hands Retrofit's answers to the main thread, as Retrofit does by itself only where it sees Android's VM. */
private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

@Module
class AppModule {

  @Provides
  fun provideResourses(@ApplicationContext context: Context): Resources {
    return context.resources
  }

  @Provides
  fun provideGson(): Gson {
    // Plain Gson without the DateDeserializer that the Retrofit converters register, so Date
    // fields parse differently through this instance.
    return Gson()
  }

  @Provides
  fun provideAppPreference(@ApplicationContext context: Context): AppPreference {
    return AppPreference(context)
  }

  @Provides
  fun provideContentResolver(@ApplicationContext context: Context): ContentResolver {
    return context.contentResolver
  }

  /**
   * Unscoped: each injection builds a new client. It is shared by ApiService and ApiUploadService,
   * so both get auth and caching. The clients share one Cache: OkHttp's disk cache takes no second
   * instance on its directory.
   */
  @Provides
  fun provideHttpClient(
      @ApplicationContext context: Context,
      appPreference: AppPreference
  ): OkHttpClient {

    val logging = HttpLoggingInterceptor()

    // NONE makes the interceptor pass every call through without logging anything.
    logging.level = HttpLoggingInterceptor.Level.NONE

    // Application interceptors run in the order they are added, so the logging interceptor sees
    // the request after AuthInterceptor has changed it.
    val httpClient = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor(context, appPreference))
        .addInterceptor(logging)
        .cache(synchronized(httpCaches) { httpCaches.getOrPut(context.cacheDir) { Cache(context.cacheDir, 10485760L) } })

    return httpClient.build()
  }

  @Provides
  fun provideItuneService(): ApiItunesService {

    // Lenient mode also accepts malformed JSON such as unquoted names or single-quoted strings.
    val gson = GsonBuilder()
      .registerTypeAdapter(
        Date::class.java, DateDeserializer()
      )
      .setLenient()
      .create()

    val logging = HttpLoggingInterceptor()

    logging.level = HttpLoggingInterceptor.Level.BASIC

    // A separate client, so requests to this base URL carry no AuthInterceptor headers and use no
    // disk cache.
    val client = OkHttpClient.Builder()
      .connectTimeout(1L, TimeUnit.MINUTES)
      .readTimeout(1L, TimeUnit.MINUTES)
      .writeTimeout(1L, TimeUnit.MINUTES)
      .addInterceptor(logging)
      .build()

    // No call adapter is added, so the service's methods can only use Retrofit's built-in return
    // types, not Rx types.
    val retrofit = Retrofit.Builder()
      .client(client)
      .baseUrl(endpointOr("https://itunes.apple.com"))
      .addConverterFactory(GsonConverterFactory.create(gson))
      .callbackExecutor(mainThread)
      .build()

    return retrofit.create(ApiItunesService::class.java)
  }

  @Provides
  fun provideApiService(okHttpClient: OkHttpClient): ApiService {
    val endpoint = if ("production".contains("internal")) "https://api-internal.example"
        else "https://api.example"

    return createAPIService(endpointOr(endpoint), okHttpClient, ApiService::class.java)
  }

  @Provides
  fun provideUploadService(okHttpClient: OkHttpClient): ApiUploadService {
    // Same test as above, so API_UPLOAD_ENDPOINT_URL is chosen.
    val endpoint = if ("production".contains("internal"))
      ApiUploadService.API_DEBUG_UPLOAD_ENDPOINT_URL else ApiUploadService.API_UPLOAD_ENDPOINT_URL
    return createAPIService(endpointOr(endpoint), okHttpClient, ApiUploadService::class.java)
  }

  /**
   * Shared builder for services on the authenticated client. clazz must be a Retrofit interface,
   * or create fails.
   */
  private fun <T> createAPIService(
      apiEndPoint: String, okHttpClient: OkHttpClient, clazz: Class<T>
  ): T {

    // A new Gson is built for each service created, with the same lenient settings and Date
    // adapter as the iTunes service.
    val gson = GsonBuilder()
        .registerTypeAdapter(
            Date::class.java, DateDeserializer()
        )
        .setLenient()
        .create()

    return Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(apiEndPoint)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.create()
        )
        .callbackExecutor(mainThread)
        .build()
        .create(clazz)
  }
}
