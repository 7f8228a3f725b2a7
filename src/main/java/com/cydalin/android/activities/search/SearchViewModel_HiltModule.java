/*
 * Registers SearchViewModel_AssistedFactory in Dagger's map of ViewModel factories under the
 * ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.search;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SearchViewModel_HiltModule {
  /**
   * No new object is created here, since the entry is the injected assisted factory. The key must
   * match the lookup name and must be unique within the map.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.search.SearchViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SearchViewModel_AssistedFactory factory);
}
