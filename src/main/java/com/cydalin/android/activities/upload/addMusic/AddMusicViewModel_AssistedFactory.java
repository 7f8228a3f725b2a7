/*
 * Creates AddMusicViewModel instances for the ViewModelAssistedFactory contract from a held
 * Context provider.
 */
package com.cydalin.android.activities.upload.addMusic;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AddMusicViewModel_AssistedFactory implements ViewModelAssistedFactory<AddMusicViewModel> {
  private final Provider<Context> context;

  @Inject
  AddMusicViewModel_AssistedFactory(Provider<Context> context) {
    this.context = context;
  }

  /**
   * Ignores the SavedStateHandle and reads the Context provider anew on each call.
   */
  @Override
  public AddMusicViewModel create(SavedStateHandle arg0) {
    return new AddMusicViewModel(context.get());
  }
}
