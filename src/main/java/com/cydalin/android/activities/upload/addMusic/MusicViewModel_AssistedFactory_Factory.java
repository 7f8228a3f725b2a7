/*
 * Dagger factory for MusicViewModel_AssistedFactory. Because it holds no providers, create returns
 * one shared instance, while get still builds a new assisted factory on every call.
 */
package com.cydalin.android.activities.upload.addMusic;

import dagger.internal.Factory;

public final class MusicViewModel_AssistedFactory_Factory implements Factory<MusicViewModel_AssistedFactory> {
  @Override
  public MusicViewModel_AssistedFactory get() {
    return newInstance();
  }

  public static MusicViewModel_AssistedFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MusicViewModel_AssistedFactory newInstance() {
    return new MusicViewModel_AssistedFactory();
  }

  /**
   * Holder idiom: INSTANCE is built on first access, which only create performs, and the JVM's
   * class initialization makes that thread safe.
   */
  private static final class InstanceHolder {
    private static final MusicViewModel_AssistedFactory_Factory INSTANCE = new MusicViewModel_AssistedFactory_Factory();
  }
}
