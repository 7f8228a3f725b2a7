/*
 * Dagger factory for AddMusicViewModel_AssistedFactory. create wraps a Context provider, and get
 * passes that same provider to newInstance, which invokes the package-private constructor.
 */
package com.cydalin.android.activities.upload.addMusic;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddMusicViewModel_AssistedFactory_Factory implements Factory<AddMusicViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  public AddMusicViewModel_AssistedFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a fresh assisted factory per call, and the provider is passed on without being
   * resolved.
   */
  @Override
  public AddMusicViewModel_AssistedFactory get() {
    return newInstance(contextProvider);
  }

  public static AddMusicViewModel_AssistedFactory_Factory create(Provider<Context> contextProvider) {
    return new AddMusicViewModel_AssistedFactory_Factory(contextProvider);
  }

  public static AddMusicViewModel_AssistedFactory newInstance(Provider<Context> context) {
    return new AddMusicViewModel_AssistedFactory(context);
  }
}
