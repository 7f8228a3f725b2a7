/*
 * Adds CampaignDetailViewModel_AssistedFactory to Dagger's map of view model factories under the
 * view model's fully qualified class name, so a lookup by that string finds it.
 */
package com.cydalin.android.activities.campaignDetail;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CampaignDetailViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.campaignDetail.CampaignDetailViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(CampaignDetailViewModel_AssistedFactory factory);
}
