/*
 * Contributes RegisterViewModel_AssistedFactory to Dagger's string-keyed view model factory map.
 * The key is the fully qualified name of RegisterViewModel.
 */
package com.cydalin.android.activities.auth;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RegisterViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.auth.RegisterViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(RegisterViewModel_AssistedFactory factory);
}
