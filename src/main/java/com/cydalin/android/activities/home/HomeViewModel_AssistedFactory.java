/*
 * Builds a HomeViewModel for Hilt's ViewModel factory mechanism. It holds one Provider for each of
 * the view model's four dependencies and resolves all of them only when create is called. The
 * SavedStateHandle passed to create is not forwarded to the view model.
 */
package com.cydalin.android.activities.home;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.GetCategoriesFeedUseCase;
import com.cydalin.android.data.repository.CampaignRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

// Injection for com.cydalin.android.activities.home.HomeViewModel
public final class HomeViewModel_AssistedFactory implements ViewModelAssistedFactory<HomeViewModel> {
  /**
   * These are Providers rather than instances, so every create call asks the graph again. Whether
   * that returns a new object or a shared one depends on each binding's scope.
   */
  private final Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCase;

  private final Provider<PresentRepository> presentRepository;

  private final Provider<CampaignRepository> campaignRepository;

  private final Provider<UserRepository> userRepository;

  @Inject
  HomeViewModel_AssistedFactory(Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCase,
      Provider<PresentRepository> presentRepository,
      Provider<CampaignRepository> campaignRepository, Provider<UserRepository> userRepository) {
    this.getCategoriesFeedUseCase = getCategoriesFeedUseCase;
    this.presentRepository = presentRepository;
    this.campaignRepository = campaignRepository;
    this.userRepository = userRepository;
  }

  @Override
  public HomeViewModel create(SavedStateHandle savedStateHandle) {
    // Calls get on each provider in the order of the HomeViewModel constructor's parameters.
    return new HomeViewModel(getCategoriesFeedUseCase.get(), presentRepository.get(), campaignRepository.get(), userRepository.get());
  }
}
