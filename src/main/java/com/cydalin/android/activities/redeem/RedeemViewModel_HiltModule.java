/*
 * Adds RedeemViewModel_AssistedFactory to Dagger's multibound map of ViewModel factories, keyed by
 * RedeemViewModel's fully qualified class name as a string.
 */
package com.cydalin.android.activities.redeem;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RedeemViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.redeem.RedeemViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(RedeemViewModel_AssistedFactory factory);
}
