/*
 * Adds FullScreenViewModel_AssistedFactory to a Dagger map of ViewModel factories, keyed by the
 * view model's fully qualified class name, so a lookup under that name returns this factory.
 */
package com.cydalin.android.activities.fullScreen;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface FullScreenViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.fullScreen.FullScreenViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(FullScreenViewModel_AssistedFactory factory);
}
