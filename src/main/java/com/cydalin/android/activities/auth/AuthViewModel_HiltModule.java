/*
 * Registers AuthViewModel_AssistedFactory in Dagger's map of ViewModel assisted factories under
 * AuthViewModel's fully qualified class name, so a lookup by that exact string returns it.
 */
package com.cydalin.android.activities.auth;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@SuppressWarnings("deprecation")
public interface AuthViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.auth.AuthViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(AuthViewModel_AssistedFactory factory);
}
