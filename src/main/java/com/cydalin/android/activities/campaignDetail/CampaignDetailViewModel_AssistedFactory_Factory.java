/*
 * Lets Dagger obtain a CampaignDetailViewModel_AssistedFactory through its Factory interface. It
 * holds the four repository providers and the ErrorMapper provider, and it hands the Provider
 * objects themselves to the assisted factory. Resolving any of the five is therefore left to that
 * factory's create method, one view model at a time. get delegates to the static newInstance, and
 * the static create builds this Factory without calling the constructor directly.
 */
package com.cydalin.android.activities.campaignDetail;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.CampaignRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignDetailViewModel_AssistedFactory_Factory implements Factory<CampaignDetailViewModel_AssistedFactory> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CampaignRepository> campaignRepositoryProvider;

  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  /**
   * The providers are only stored here. None is called during construction, so building this
   * Factory triggers no repository or mapper creation.
   */
  public CampaignDetailViewModel_AssistedFactory_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CampaignRepository> campaignRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.campaignRepositoryProvider = campaignRepositoryProvider;
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public CampaignDetailViewModel_AssistedFactory get() {
    // Each call produces a separate assisted factory instance that shares the same five providers.
    return newInstance(userRepositoryProvider, campaignRepositoryProvider, presentRepositoryProvider, brandRepositoryProvider, errorMapperProvider);
  }

  /**
   * Returns a new Factory over the given providers. The parameter order is the same as the
   * constructor's.
   */
  public static CampaignDetailViewModel_AssistedFactory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CampaignRepository> campaignRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new CampaignDetailViewModel_AssistedFactory_Factory(userRepositoryProvider, campaignRepositoryProvider, presentRepositoryProvider, brandRepositoryProvider, errorMapperProvider);
  }

  /**
   * Forwards the providers unresolved, in the order user, campaign, present, brand, errorMapper,
   * which matches the assisted factory's constructor.
   */
  public static CampaignDetailViewModel_AssistedFactory newInstance(
      Provider<UserRepository> userRepository, Provider<CampaignRepository> campaignRepository,
      Provider<PresentRepository> presentRepository, Provider<BrandRepository> brandRepository,
      Provider<ErrorMapper> errorMapper) {
    return new CampaignDetailViewModel_AssistedFactory(userRepository, campaignRepository, presentRepository, brandRepository, errorMapper);
  }
}
