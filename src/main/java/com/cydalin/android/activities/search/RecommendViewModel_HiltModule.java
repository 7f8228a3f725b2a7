/*
 * Registers RecommendViewModel_AssistedFactory in Dagger's map of ViewModel factories, keyed by
 * the ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.search;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RecommendViewModel_HiltModule {
  /**
   * The key string must stay equal to the class name used for lookups, and a duplicate key in the
   * same map is rejected by Dagger.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.search.RecommendViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(RecommendViewModel_AssistedFactory factory);
}
