/*
 * Supplies an ApiItunesService straight from AppModule.provideItuneService, which takes no
 * dependencies, and rejects a null result with the stated message. Each get call invokes the
 * module method anew and keeps no result of its own.
 */
package com.cydalin.android.di;

import com.cydalin.android.data.network.ApiItunesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideItuneServiceFactory implements Factory<ApiItunesService> {
  private final AppModule module;

  public AppModule_ProvideItuneServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiItunesService get() {
    return provideItuneService(module);
  }

  public static AppModule_ProvideItuneServiceFactory create(AppModule module) {
    return new AppModule_ProvideItuneServiceFactory(module);
  }

  public static ApiItunesService provideItuneService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideItuneService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
