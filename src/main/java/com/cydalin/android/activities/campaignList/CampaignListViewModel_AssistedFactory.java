/*
 * Builds CampaignListViewModel instances from a provider of Android Resources and a
 * CampaignRepository provider. Both are stored at construction and resolved on every create call.
 * The SavedStateHandle argument is ignored.
 */
package com.cydalin.android.activities.campaignList;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.CampaignRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CampaignListViewModel_AssistedFactory implements ViewModelAssistedFactory<CampaignListViewModel> {
  private final Provider<Resources> resources;

  private final Provider<CampaignRepository> campaignRepository;

  @Inject
  CampaignListViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<CampaignRepository> campaignRepository) {
    this.resources = resources;
    this.campaignRepository = campaignRepository;
  }

  @Override
  public CampaignListViewModel create(SavedStateHandle arg0) {
    // Resources comes first and the repository second, matching the positional order of the view
    // model constructor's parameters.
    return new CampaignListViewModel(resources.get(), campaignRepository.get());
  }
}
