/*
 * Creates MusicViewModel instances with no dependencies; the SavedStateHandle passed to create is
 * ignored and each call returns a new object.
 */
package com.cydalin.android.activities.upload.addMusic;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Inject;

public final class MusicViewModel_AssistedFactory implements ViewModelAssistedFactory<MusicViewModel> {
  @Inject
  MusicViewModel_AssistedFactory() {
  }

  @Override
  public MusicViewModel create(SavedStateHandle arg0) {
    return new MusicViewModel();
  }
}
