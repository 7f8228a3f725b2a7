/*
 * Builds FanfareMusicViewModel instances for Hilt's ViewModel factory. It holds a Provider for the
 * present repository and one for the music repository, and resolves both only inside create, so
 * building this factory does not build either repository.
 */
package com.cydalin.android.activities.fullScreen;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.MusicRepository;
import com.cydalin.android.data.repository.PresentRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class FanfareMusicViewModel_AssistedFactory implements ViewModelAssistedFactory<FanfareMusicViewModel> {
  /**
   * Both fields hold Providers rather than instances, so each create call asks the graph again for
   * its repositories.
   */
  private final Provider<PresentRepository> presentRepository;

  private final Provider<MusicRepository> musicRepository;

  @Inject
  FanfareMusicViewModel_AssistedFactory(Provider<PresentRepository> presentRepository,
      Provider<MusicRepository> musicRepository) {
    this.presentRepository = presentRepository;
    this.musicRepository = musicRepository;
  }

  @Override
  public FanfareMusicViewModel create(SavedStateHandle arg0) {
    // Calls get on both Providers on every create, so whether two view models share a repository
    // depends on that binding's scope in the graph.
    return new FanfareMusicViewModel(presentRepository.get(), musicRepository.get());
  }
}
