/*
 * Dagger factory for MusicSearchViewModel_AssistedFactory that holds the Context and
 * MusicRepository providers and forwards them, unresolved, to the assisted factory's
 * package-private constructor. create builds this factory and get delegates to newInstance, which
 * can also be called directly without a factory object.
 */
package com.cydalin.android.activities.upload.addMusic;

import android.content.Context;

import com.cydalin.android.data.repository.MusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicSearchViewModel_AssistedFactory_Factory implements Factory<MusicSearchViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicRepository> musicRepositoryProvider;

  public MusicSearchViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<MusicRepository> musicRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.musicRepositoryProvider = musicRepositoryProvider;
  }

  /**
   * No caching: each call yields a distinct assisted factory.
   */
  @Override
  public MusicSearchViewModel_AssistedFactory get() {
    return newInstance(contextProvider, musicRepositoryProvider);
  }

  public static MusicSearchViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider, Provider<MusicRepository> musicRepositoryProvider) {
    return new MusicSearchViewModel_AssistedFactory_Factory(contextProvider, musicRepositoryProvider);
  }

  public static MusicSearchViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<MusicRepository> musicRepository) {
    return new MusicSearchViewModel_AssistedFactory(context, musicRepository);
  }
}
