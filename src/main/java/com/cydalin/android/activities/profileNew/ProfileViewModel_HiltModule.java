/*
 * Binds ProfileViewModel_AssistedFactory into Dagger's multibound map of ViewModel factories,
 * under the string key of ProfileViewModel's fully qualified class name, so it can be looked up by
 * that name.
 */
package com.cydalin.android.activities.profileNew;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ProfileViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.profileNew.ProfileViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ProfileViewModel_AssistedFactory factory);
}
