/*
 * Builds CoverVideoViewModel_AssistedFactory objects for Dagger, holding the context provider and
 * passing it on unchanged.
 */
package com.cydalin.android.activities.upload.processing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverVideoViewModel_AssistedFactory_Factory implements Factory<CoverVideoViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  public CoverVideoViewModel_AssistedFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoverVideoViewModel_AssistedFactory get() {
    // Each get() returns a new instance and passes the provider itself on, not a context taken
    // from it.
    return newInstance(contextProvider);
  }

  /**
   * Wraps a provider in this factory, whereas newInstance builds the target directly without one.
   */
  public static CoverVideoViewModel_AssistedFactory_Factory create(Provider<Context> contextProvider) {
    return new CoverVideoViewModel_AssistedFactory_Factory(contextProvider);
  }

  public static CoverVideoViewModel_AssistedFactory newInstance(Provider<Context> context) {
    return new CoverVideoViewModel_AssistedFactory(context);
  }
}
