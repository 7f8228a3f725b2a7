/*
 * Dagger Factory that builds HomeViewModel_AssistedFactory from four providers. Callers use the
 * static create to build this Factory, and get delegates to the static newInstance. The providers
 * are passed straight through without being resolved, so no use case or repository is obtained
 * until a view model is actually created.
 */
package com.cydalin.android.activities.home;

import com.cydalin.android.data.domain.GetCategoriesFeedUseCase;
import com.cydalin.android.data.repository.CampaignRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field keeps a provider exactly as it was given. Nothing here calls get on them.
 */
public final class HomeViewModel_AssistedFactory_Factory implements Factory<HomeViewModel_AssistedFactory> {
  private final Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider;

  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<CampaignRepository> campaignRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public HomeViewModel_AssistedFactory_Factory(
      Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<CampaignRepository> campaignRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.getCategoriesFeedUseCaseProvider = getCategoriesFeedUseCaseProvider;
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.campaignRepositoryProvider = campaignRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Returns a new assisted factory on every call, because newInstance always uses new and nothing
   * is cached in this class.
   */
  @Override
  public HomeViewModel_AssistedFactory get() {
    return newInstance(getCategoriesFeedUseCaseProvider, presentRepositoryProvider, campaignRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Static entry point for wiring code that already holds the four providers. It does the same as
   * calling the constructor.
   */
  public static HomeViewModel_AssistedFactory_Factory create(
      Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<CampaignRepository> campaignRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new HomeViewModel_AssistedFactory_Factory(getCategoriesFeedUseCaseProvider, presentRepositoryProvider, campaignRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Shared by get and by callers that want an assisted factory without building this Factory. The
   * providers are handed on as they are and are not resolved here.
   */
  public static HomeViewModel_AssistedFactory newInstance(
      Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCase,
      Provider<PresentRepository> presentRepository,
      Provider<CampaignRepository> campaignRepository, Provider<UserRepository> userRepository) {
    return new HomeViewModel_AssistedFactory(getCategoriesFeedUseCase, presentRepository, campaignRepository, userRepository);
  }
}
