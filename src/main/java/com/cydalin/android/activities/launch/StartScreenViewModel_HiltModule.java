/*
 * Dagger module that adds StartScreenViewModel_AssistedFactory to the map of ViewModel assisted
 * factories, keyed by the view model's fully qualified class name.
 */
package com.cydalin.android.activities.launch;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

// Injection for com.cydalin.android.activities.launch.StartScreenViewModel
@dagger.Module
public interface StartScreenViewModel_HiltModule {
  /**
   * The key string must be kept equal to StartScreenViewModel's fully qualified name if the class
   * is renamed or moved.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.launch.StartScreenViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(StartScreenViewModel_AssistedFactory factory);
}
