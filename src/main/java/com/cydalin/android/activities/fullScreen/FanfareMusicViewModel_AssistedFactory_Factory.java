/*
 * Supplies FanfareMusicViewModel_AssistedFactory objects to the Dagger graph. The two repository
 * Providers are stored once at construction, and get passes them through the static newInstance
 * unchanged. The repositories themselves are resolved later, inside the assisted factory's create,
 * not here.
 */
package com.cydalin.android.activities.fullScreen;

import com.cydalin.android.data.repository.MusicRepository;
import com.cydalin.android.data.repository.PresentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FanfareMusicViewModel_AssistedFactory_Factory implements Factory<FanfareMusicViewModel_AssistedFactory> {
  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  public FanfareMusicViewModel_AssistedFactory_Factory(
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  /**
   * Each call builds a new assisted factory; none is cached.
   */
  @Override
  public FanfareMusicViewModel_AssistedFactory get() {
    return newInstance(presentRepositoryProvider, musicRepositoryProvider);
  }

  /**
   * Static entry point that wraps the two Providers in a new Factory, the same as calling the
   * constructor.
   */
  public static FanfareMusicViewModel_AssistedFactory_Factory create(
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    return new FanfareMusicViewModel_AssistedFactory_Factory(presentRepositoryProvider, musicRepositoryProvider);
  }

  /**
   * Hands over the Providers themselves, not their values, so no repository is built at this step.
   */
  public static FanfareMusicViewModel_AssistedFactory newInstance(
      Provider<PresentRepository> presentRepository, Provider<MusicRepository> musicRepository) {
    return new FanfareMusicViewModel_AssistedFactory(presentRepository, musicRepository);
  }
}
