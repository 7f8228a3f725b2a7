/*
 * Registers ForgotPasswordViewModel_AssistedFactory in Dagger's map of ViewModel assisted
 * factories, keyed by ForgotPasswordViewModel's fully qualified class name, so a lookup by that
 * exact string finds it.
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
public interface ForgotPasswordViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.auth.ForgotPasswordViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ForgotPasswordViewModel_AssistedFactory factory);
}
