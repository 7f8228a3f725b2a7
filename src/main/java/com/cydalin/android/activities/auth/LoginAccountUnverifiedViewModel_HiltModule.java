/*
 * Registers LoginAccountUnverifiedViewModel_AssistedFactory in Dagger's string-keyed map of view
 * model factories. The key is the view model's fully qualified class name, so a lookup by that
 * name returns this factory.
 */
package com.cydalin.android.activities.auth;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface LoginAccountUnverifiedViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.auth.LoginAccountUnverifiedViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      LoginAccountUnverifiedViewModel_AssistedFactory factory);
}
