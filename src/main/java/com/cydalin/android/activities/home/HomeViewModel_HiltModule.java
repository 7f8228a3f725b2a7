/*
 * Dagger module that adds HomeViewModel_AssistedFactory to a map of ViewModel assisted factories,
 * keyed by the view model's fully qualified class name.
 */
package com.cydalin.android.activities.home;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

// Injection for com.cydalin.android.activities.home.HomeViewModel
@dagger.Module
public interface HomeViewModel_HiltModule {
  /**
   * The key string matches HomeViewModel's fully qualified name. If the class is renamed or moved,
   * this string must change with it.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.home.HomeViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(HomeViewModel_AssistedFactory factory);
}
