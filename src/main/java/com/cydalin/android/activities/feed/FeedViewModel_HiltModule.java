/*
 * Registers FeedViewModel_AssistedFactory in Hilt's string-keyed map of view model factories.
 */
package com.cydalin.android.activities.feed;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface FeedViewModel_HiltModule {
  /**
   * The key must stay equal to FeedViewModel's fully qualified class name for the factory to be
   * found.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.feed.FeedViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(FeedViewModel_AssistedFactory factory);
}
