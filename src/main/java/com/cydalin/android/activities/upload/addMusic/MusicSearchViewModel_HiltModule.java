/*
 * Dagger module that adds MusicSearchViewModel_AssistedFactory, via @Binds, to a multibound map
 * keyed by the ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.upload.addMusic;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface MusicSearchViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.upload.addMusic.MusicSearchViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(MusicSearchViewModel_AssistedFactory factory);
}
