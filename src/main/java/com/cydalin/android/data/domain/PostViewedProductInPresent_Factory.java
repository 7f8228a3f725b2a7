/*
 * Dagger factory for PostViewedProductInPresent; it keeps an ApiService provider and builds a
 * fresh PostViewedProductInPresent from it whenever get is invoked.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostViewedProductInPresent_Factory implements Factory<PostViewedProductInPresent> {
  private final Provider<ApiService> apiServiceProvider;

  public PostViewedProductInPresent_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * The provider lookup happens on every call, so a new object is returned every time.
   */
  @Override
  public PostViewedProductInPresent get() {
    return newInstance(apiServiceProvider.get());
  }

  public static PostViewedProductInPresent_Factory create(Provider<ApiService> apiServiceProvider) {
    return new PostViewedProductInPresent_Factory(apiServiceProvider);
  }

  /**
   * Constructs from an ApiService the caller already holds.
   */
  public static PostViewedProductInPresent newInstance(ApiService apiService) {
    return new PostViewedProductInPresent(apiService);
  }
}
