/*
 * Dagger factory for CampaignRepository: the ApiService provider is stored at construction and
 * resolved only when get calls newInstance.
 */
package com.cydalin.android.data.repository;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignRepository_Factory implements Factory<CampaignRepository> {
  private final Provider<ApiService> apiServiceProvider;

  public CampaignRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CampaignRepository get() {
    // Each call asks the provider again and returns a new repository instance.
    return newInstance(apiServiceProvider.get());
  }

  public static CampaignRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new CampaignRepository_Factory(apiServiceProvider);
  }

  public static CampaignRepository newInstance(ApiService apiService) {
    return new CampaignRepository(apiService);
  }
}
