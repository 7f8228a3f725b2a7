/*
 * Dagger module that puts CoverVideoViewModel_AssistedFactory into a map of view model factories
 * keyed by strings.
 */
package com.cydalin.android.activities.upload.processing;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CoverVideoViewModel_HiltModule {
  /**
   * The key is the view model's fully qualified class name, so lookups must use that exact string.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.upload.processing.CoverVideoViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(CoverVideoViewModel_AssistedFactory factory);
}
