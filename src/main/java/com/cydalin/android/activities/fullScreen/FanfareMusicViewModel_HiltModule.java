/*
 * Adds FanfareMusicViewModel_AssistedFactory to a Dagger map of ViewModel factories, keyed by the
 * view model's fully qualified class name, so a lookup under that name returns this factory.
 */
package com.cydalin.android.activities.fullScreen;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface FanfareMusicViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.fullScreen.FanfareMusicViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(FanfareMusicViewModel_AssistedFactory factory);
}
