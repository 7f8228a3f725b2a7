/*
 * Supplies GetSuggestHashTagUseCase to Dagger, deferring the ApiService lookup held in its
 * provider field until get runs.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSuggestHashTagUseCase_Factory implements Factory<GetSuggestHashTagUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public GetSuggestHashTagUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * A new use case is built per call; whether the ApiService is shared is decided by the provider,
   * not here.
   */
  @Override
  public GetSuggestHashTagUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static GetSuggestHashTagUseCase_Factory create(Provider<ApiService> apiServiceProvider) {
    return new GetSuggestHashTagUseCase_Factory(apiServiceProvider);
  }

  /**
   * Bypasses the provider for direct construction.
   */
  public static GetSuggestHashTagUseCase newInstance(ApiService apiService) {
    return new GetSuggestHashTagUseCase(apiService);
  }
}
