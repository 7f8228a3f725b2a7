/*
 * Dagger factory for PostPresentUseCase; unlike the other use case factories here it depends on
 * ApiUploadService rather than ApiService, held as a provider and resolved lazily.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiUploadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostPresentUseCase_Factory implements Factory<PostPresentUseCase> {
  private final Provider<ApiUploadService> apiUploadServiceProvider;

  public PostPresentUseCase_Factory(Provider<ApiUploadService> apiUploadServiceProvider) {
    this.apiUploadServiceProvider = apiUploadServiceProvider;
  }

  /**
   * Resolves ApiUploadService on each call and builds a new use case from it.
   */
  @Override
  public PostPresentUseCase get() {
    return newInstance(apiUploadServiceProvider.get());
  }

  public static PostPresentUseCase_Factory create(
      Provider<ApiUploadService> apiUploadServiceProvider) {
    return new PostPresentUseCase_Factory(apiUploadServiceProvider);
  }

  /**
   * Takes the upload service directly, skipping the provider.
   */
  public static PostPresentUseCase newInstance(ApiUploadService apiUploadService) {
    return new PostPresentUseCase(apiUploadService);
  }
}
