/*
 * Contributes BrandListViewModel_AssistedFactory to Dagger's string-keyed view model factory map.
 * The key is the fully qualified name of BrandListViewModel.
 */
package com.cydalin.android.activities.brand;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BrandListViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.brand.BrandListViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(BrandListViewModel_AssistedFactory factory);
}
