/*
 * Dagger module that adds MusicViewModel_AssistedFactory, via @Binds, to a multibound map keyed by
 * the ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.upload.addMusic;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface MusicViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.upload.addMusic.MusicViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(MusicViewModel_AssistedFactory factory);
}
