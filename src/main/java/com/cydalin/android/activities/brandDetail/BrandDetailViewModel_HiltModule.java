/*
 * Adds BrandDetailViewModel_AssistedFactory to Dagger's map of view model factories, keyed by the
 * view model's fully qualified class name, so a lookup by that string finds it.
 */
package com.cydalin.android.activities.brandDetail;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BrandDetailViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.brandDetail.BrandDetailViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(BrandDetailViewModel_AssistedFactory factory);
}
