/*
 * Dagger factory producing GetCategoriesFeedUseCase objects; create and the constructor only store
 * the ApiService provider, and get turns it into a new use case on demand.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCategoriesFeedUseCase_Factory implements Factory<GetCategoriesFeedUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public GetCategoriesFeedUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Calls the provider first, then passes its result to newInstance.
   */
  @Override
  public GetCategoriesFeedUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static GetCategoriesFeedUseCase_Factory create(Provider<ApiService> apiServiceProvider) {
    return new GetCategoriesFeedUseCase_Factory(apiServiceProvider);
  }

  /**
   * Static, so it can be used without a factory instance.
   */
  public static GetCategoriesFeedUseCase newInstance(ApiService apiService) {
    return new GetCategoriesFeedUseCase(apiService);
  }
}
