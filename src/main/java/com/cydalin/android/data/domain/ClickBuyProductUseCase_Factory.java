/*
 * Dagger factory for ClickBuyProductUseCase, whose only dependency is an ApiService; the provider
 * is stored at construction and not read until get is called.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClickBuyProductUseCase_Factory implements Factory<ClickBuyProductUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public ClickBuyProductUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Every call resolves ApiService anew and wraps it in a freshly constructed use case.
   */
  @Override
  public ClickBuyProductUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ClickBuyProductUseCase_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ClickBuyProductUseCase_Factory(apiServiceProvider);
  }

  /**
   * Lets callers skip the provider when they already have an ApiService.
   */
  public static ClickBuyProductUseCase newInstance(ApiService apiService) {
    return new ClickBuyProductUseCase(apiService);
  }
}
