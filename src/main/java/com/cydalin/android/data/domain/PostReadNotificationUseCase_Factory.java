/*
 * Supplies PostReadNotificationUseCase instances to Dagger from an ApiService provider that is
 * kept in a final field and read only inside get.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostReadNotificationUseCase_Factory implements Factory<PostReadNotificationUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public PostReadNotificationUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Each call yields a new use case, built after the provider returns its ApiService.
   */
  @Override
  public PostReadNotificationUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Static, so Dagger wiring can obtain a factory from a provider alone.
   */
  public static PostReadNotificationUseCase_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new PostReadNotificationUseCase_Factory(apiServiceProvider);
  }

  public static PostReadNotificationUseCase newInstance(ApiService apiService) {
    return new PostReadNotificationUseCase(apiService);
  }
}
