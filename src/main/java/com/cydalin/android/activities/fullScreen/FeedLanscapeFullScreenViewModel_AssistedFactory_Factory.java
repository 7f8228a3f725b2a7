/*
 * Supplies FeedLanscapeFullScreenViewModel_AssistedFactory objects to Dagger; since nothing needs
 * to be injected, a single shared Factory serves all callers.
 */
package com.cydalin.android.activities.fullScreen;

import dagger.internal.Factory;

public final class FeedLanscapeFullScreenViewModel_AssistedFactory_Factory implements Factory<FeedLanscapeFullScreenViewModel_AssistedFactory> {
  @Override
  public FeedLanscapeFullScreenViewModel_AssistedFactory get() {
    return newInstance();
  }

  public static FeedLanscapeFullScreenViewModel_AssistedFactory_Factory create() {
    // Returns one shared instance held by a nested class, while get still builds a fresh assisted
    // factory on each call.
    return InstanceHolder.INSTANCE;
  }

  public static FeedLanscapeFullScreenViewModel_AssistedFactory newInstance() {
    return new FeedLanscapeFullScreenViewModel_AssistedFactory();
  }

  /**
   * The JVM initialises this holder on first access, and that initialisation is thread-safe, so
   * INSTANCE is created once without locking.
   */
  private static final class InstanceHolder {
    private static final FeedLanscapeFullScreenViewModel_AssistedFactory_Factory INSTANCE = new FeedLanscapeFullScreenViewModel_AssistedFactory_Factory();
  }
}
