/*
 * Dagger factory for GetProductInPresentUseCase; it keeps a Provider of ApiService, and get joins
 * the provider lookup to the static newInstance constructor call.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProductInPresentUseCase_Factory implements Factory<GetProductInPresentUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public GetProductInPresentUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * An exception thrown by the provider propagates before any use case is created.
   */
  @Override
  public GetProductInPresentUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static GetProductInPresentUseCase_Factory create(Provider<ApiService> apiServiceProvider) {
    return new GetProductInPresentUseCase_Factory(apiServiceProvider);
  }

  /**
   * Same construction as get, minus the provider lookup.
   */
  public static GetProductInPresentUseCase newInstance(ApiService apiService) {
    return new GetProductInPresentUseCase(apiService);
  }
}
