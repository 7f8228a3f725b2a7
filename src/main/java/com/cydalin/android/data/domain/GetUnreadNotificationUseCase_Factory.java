/*
 * Dagger factory for GetUnreadNotificationUseCase that stores an ApiService provider and, on each
 * request, resolves it and constructs a new use case around the result.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnreadNotificationUseCase_Factory implements Factory<GetUnreadNotificationUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public GetUnreadNotificationUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Delegates to newInstance, so both creation paths share one constructor call.
   */
  @Override
  public GetUnreadNotificationUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Only wraps the provider; no ApiService is resolved until get.
   */
  public static GetUnreadNotificationUseCase_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new GetUnreadNotificationUseCase_Factory(apiServiceProvider);
  }

  public static GetUnreadNotificationUseCase newInstance(ApiService apiService) {
    return new GetUnreadNotificationUseCase(apiService);
  }
}
