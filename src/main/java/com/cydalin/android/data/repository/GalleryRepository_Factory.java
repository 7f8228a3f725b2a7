/*
 * Dagger factory for GalleryRepository that needs only a Context. get resolves the context
 * provider on each call and passes the result to newInstance.
 */
package com.cydalin.android.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GalleryRepository_Factory implements Factory<GalleryRepository> {
  private final Provider<Context> contextProvider;

  public GalleryRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GalleryRepository get() {
    // Each call builds a new repository around whatever Context the provider returns.
    return newInstance(contextProvider.get());
  }

  public static GalleryRepository_Factory create(Provider<Context> contextProvider) {
    return new GalleryRepository_Factory(contextProvider);
  }

  public static GalleryRepository newInstance(Context context) {
    return new GalleryRepository(context);
  }
}
