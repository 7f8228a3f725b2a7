/*
 * Dagger factory for PresentRepository: the stored ApiService provider is resolved only when get
 * runs, and newInstance then builds the repository.
 */
package com.cydalin.android.data.repository;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresentRepository_Factory implements Factory<PresentRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public PresentRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PresentRepository get() {
    // Each call asks the provider again and constructs a new PresentRepository.
    return newInstance(apiServiceProvider.get());
  }

  public static PresentRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new PresentRepository_Factory(apiServiceProvider);
  }

  public static PresentRepository newInstance(ApiService apiService) {
    return new PresentRepository(apiService);
  }
}
