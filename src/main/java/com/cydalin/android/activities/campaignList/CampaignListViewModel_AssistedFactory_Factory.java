/*
 * Lets Dagger obtain a CampaignListViewModel_AssistedFactory through its Factory interface. It
 * keeps the Resources and CampaignRepository providers and passes them, still unresolved, to the
 * assisted factory. Neither value is fetched until a view model is created. get goes through the
 * static newInstance, and the static create offers another way to build this Factory.
 */
package com.cydalin.android.activities.campaignList;

import android.content.res.Resources;

import com.cydalin.android.data.repository.CampaignRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignListViewModel_AssistedFactory_Factory implements Factory<CampaignListViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<CampaignRepository> campaignRepositoryProvider;

  public CampaignListViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<CampaignRepository> campaignRepositoryProvider) {
    this.resourcesProvider = resourcesProvider;
    this.campaignRepositoryProvider = campaignRepositoryProvider;
  }

  @Override
  public CampaignListViewModel_AssistedFactory get() {
    // Every call yields a new assisted factory; both providers are shared across them.
    return newInstance(resourcesProvider, campaignRepositoryProvider);
  }

  public static CampaignListViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider,
      Provider<CampaignRepository> campaignRepositoryProvider) {
    return new CampaignListViewModel_AssistedFactory_Factory(resourcesProvider, campaignRepositoryProvider);
  }

  /**
   * The providers are handed over without calling get, so Resources and the repository are looked
   * up only inside the assisted factory's create.
   */
  public static CampaignListViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<CampaignRepository> campaignRepository) {
    return new CampaignListViewModel_AssistedFactory(resources, campaignRepository);
  }
}
