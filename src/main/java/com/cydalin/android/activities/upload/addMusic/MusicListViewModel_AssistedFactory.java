/*
 * Creates MusicListViewModel instances for the ViewModelAssistedFactory contract. It holds
 * providers for a Context and a MusicRepository and resolves them only when create is called.
 */
package com.cydalin.android.activities.upload.addMusic;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.MusicRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MusicListViewModel_AssistedFactory implements ViewModelAssistedFactory<MusicListViewModel> {
  private final Provider<Context> context;

  private final Provider<MusicRepository> musicRepository;

  @Inject
  MusicListViewModel_AssistedFactory(Provider<Context> context,
      Provider<MusicRepository> musicRepository) {
    this.context = context;
    this.musicRepository = musicRepository;
  }

  /**
   * The SavedStateHandle is unused; both providers are queried on every call, in constructor
   * argument order.
   */
  @Override
  public MusicListViewModel create(SavedStateHandle arg0) {
    return new MusicListViewModel(context.get(), musicRepository.get());
  }
}
