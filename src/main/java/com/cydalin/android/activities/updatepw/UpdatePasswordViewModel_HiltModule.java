/*
 * Dagger module that adds UpdatePasswordViewModel_AssistedFactory, via @Binds, to a multibound map
 * keyed by the ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.updatepw;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface UpdatePasswordViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.updatepw.UpdatePasswordViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(UpdatePasswordViewModel_AssistedFactory factory);
}
