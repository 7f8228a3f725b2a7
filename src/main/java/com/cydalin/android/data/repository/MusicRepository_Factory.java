/*
 * Dagger factory for MusicRepository: get resolves the ApiService provider at call time and passes
 * it to newInstance, which calls the constructor.
 */
package com.cydalin.android.data.repository;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepository_Factory implements Factory<MusicRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public MusicRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MusicRepository get() {
    // Each call returns a new repository; sharing of the ApiService depends on its binding.
    return newInstance(apiServiceProvider.get());
  }

  public static MusicRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new MusicRepository_Factory(apiServiceProvider);
  }

  public static MusicRepository newInstance(ApiService apiService) {
    return new MusicRepository(apiService);
  }
}
