/*
 * Supplies an ApiUploadService from AppModule.provideUploadService, given the client from the
 * OkHttpClient provider, and rejects a null result with the stated message. The static
 * provideUploadService lets a caller that already holds a client skip the provider.
 */
package com.cydalin.android.di;

import com.cydalin.android.data.network.ApiUploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideUploadServiceFactory implements Factory<ApiUploadService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideUploadServiceFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApiUploadService get() {
    // The client is fetched per call; any sharing with other services rests on the provider's own
    // scope.
    return provideUploadService(module, okHttpClientProvider.get());
  }

  public static AppModule_ProvideUploadServiceFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideUploadServiceFactory(module, okHttpClientProvider);
  }

  public static ApiUploadService provideUploadService(AppModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideUploadService(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
