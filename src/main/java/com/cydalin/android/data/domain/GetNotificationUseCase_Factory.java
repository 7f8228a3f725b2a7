/*
 * Builds GetNotificationUseCase for Dagger from a deferred ApiService provider, so the service is
 * looked up only when a use case is actually requested.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNotificationUseCase_Factory implements Factory<GetNotificationUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public GetNotificationUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Produces a new use case on each call; nothing is memoized in this factory.
   */
  @Override
  public GetNotificationUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static GetNotificationUseCase_Factory create(Provider<ApiService> apiServiceProvider) {
    return new GetNotificationUseCase_Factory(apiServiceProvider);
  }

  /**
   * Entry point when an ApiService is already in hand.
   */
  public static GetNotificationUseCase newInstance(ApiService apiService) {
    return new GetNotificationUseCase(apiService);
  }
}
