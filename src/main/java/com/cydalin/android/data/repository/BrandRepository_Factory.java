/*
 * Dagger factory for BrandRepository: get resolves the stored ApiService provider at call time and
 * passes the result to newInstance, which builds the repository.
 */
package com.cydalin.android.data.repository;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandRepository_Factory implements Factory<BrandRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public BrandRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public BrandRepository get() {
    // Every call constructs a new repository; any sharing comes from the provider binding.
    return newInstance(apiServiceProvider.get());
  }

  public static BrandRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new BrandRepository_Factory(apiServiceProvider);
  }

  public static BrandRepository newInstance(ApiService apiService) {
    return new BrandRepository(apiService);
  }
}
