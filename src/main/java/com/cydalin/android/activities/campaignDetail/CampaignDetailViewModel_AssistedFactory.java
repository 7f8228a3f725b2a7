/*
 * Builds CampaignDetailViewModel instances from five providers: four repositories and an
 * ErrorMapper. The providers are stored at construction, and nothing is resolved until create
 * runs. Each create call then takes one value from every provider and passes all five to the view
 * model constructor. The SavedStateHandle argument is not used, so saved state does not reach the
 * view model.
 */
package com.cydalin.android.activities.campaignDetail;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.CampaignRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CampaignDetailViewModel_AssistedFactory implements ViewModelAssistedFactory<CampaignDetailViewModel> {
  private final Provider<UserRepository> userRepository;

  private final Provider<CampaignRepository> campaignRepository;

  private final Provider<PresentRepository> presentRepository;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  CampaignDetailViewModel_AssistedFactory(Provider<UserRepository> userRepository,
      Provider<CampaignRepository> campaignRepository,
      Provider<PresentRepository> presentRepository, Provider<BrandRepository> brandRepository,
      Provider<ErrorMapper> errorMapper) {
    this.userRepository = userRepository;
    this.campaignRepository = campaignRepository;
    this.presentRepository = presentRepository;
    this.brandRepository = brandRepository;
    this.errorMapper = errorMapper;
  }

  /**
   * arg0 is accepted to satisfy ViewModelAssistedFactory but is never read.
   */
  @Override
  public CampaignDetailViewModel create(SavedStateHandle arg0) {
    // Arguments follow positional order: user, campaign, present, brand, then errorMapper.
    // Swapping two of the same type would still compile but would miswire the view model.
    return new CampaignDetailViewModel(userRepository.get(), campaignRepository.get(), presentRepository.get(), brandRepository.get(), errorMapper.get());
  }
}
