/*
 * Dagger factory for RecommendViewModel_AssistedFactory. The create method wraps the ApiService
 * provider once. Each get call then builds a new assisted factory through newInstance, handing
 * over the provider itself rather than a resolved ApiService, so the service is looked up later,
 * per ViewModel.
 */
package com.cydalin.android.activities.search;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendViewModel_AssistedFactory_Factory implements Factory<RecommendViewModel_AssistedFactory> {
  private final Provider<ApiService> apiServiceProvider;

  public RecommendViewModel_AssistedFactory_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public RecommendViewModel_AssistedFactory get() {
    // Nothing is cached here, so every get call returns a distinct assisted factory sharing the
    // same provider.
    return newInstance(apiServiceProvider);
  }

  public static RecommendViewModel_AssistedFactory_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new RecommendViewModel_AssistedFactory_Factory(apiServiceProvider);
  }

  /**
   * This is the shared construction path for get and for callers that already hold a provider.
   */
  public static RecommendViewModel_AssistedFactory newInstance(
      Provider<ApiService> apiServiceProvider) {
    return new RecommendViewModel_AssistedFactory(apiServiceProvider);
  }
}
