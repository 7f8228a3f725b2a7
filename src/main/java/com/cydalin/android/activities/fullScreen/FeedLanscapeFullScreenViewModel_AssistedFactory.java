/*
 * Creates FeedLanscapeFullScreenViewModel instances for Hilt's ViewModel factory; the view model
 * takes no dependencies, so this factory holds no state.
 */
package com.cydalin.android.activities.fullScreen;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Inject;

public final class FeedLanscapeFullScreenViewModel_AssistedFactory implements ViewModelAssistedFactory<FeedLanscapeFullScreenViewModel> {
  /**
   * The empty injectable constructor lets the graph build this factory with no inputs.
   */
  @Inject
  FeedLanscapeFullScreenViewModel_AssistedFactory() {
  }

  @Override
  public FeedLanscapeFullScreenViewModel create(SavedStateHandle arg0) {
    return new FeedLanscapeFullScreenViewModel();
  }
}
