/*
 * Dagger Factory for VideoProcessingViewModel_AssistedFactory. create wraps a Context provider in
 * this Factory, and newInstance builds the assisted factory directly from such a provider.
 */
package com.cydalin.android.activities.upload.processing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoProcessingViewModel_AssistedFactory_Factory implements Factory<VideoProcessingViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  public VideoProcessingViewModel_AssistedFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoProcessingViewModel_AssistedFactory get() {
    // Nothing is cached: every get builds a new assisted factory around the same provider.
    return newInstance(contextProvider);
  }

  public static VideoProcessingViewModel_AssistedFactory_Factory create(Provider<Context> contextProvider) {
    return new VideoProcessingViewModel_AssistedFactory_Factory(contextProvider);
  }

  public static VideoProcessingViewModel_AssistedFactory newInstance(Provider<Context> context) {
    return new VideoProcessingViewModel_AssistedFactory(context);
  }
}
