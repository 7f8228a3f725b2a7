/*
 * Dagger factory for ContentResolver. Each get asks contextProvider for a Context and passes it to
 * the module's provideContentResolver. Nothing is cached here, so every get calls the module
 * again.
 */
package com.cydalin.android.di;

import android.content.Context;
import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideContentResolverFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(module, contextProvider.get());
  }

  /**
   * The static create and provideContentResolver let generated code use the module without
   * building the factory itself.
   */
  public static AppModule_ProvideContentResolverFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideContentResolverFactory(module, contextProvider);
  }

  public static ContentResolver provideContentResolver(AppModule instance, Context context) {
    // A null from the module throws with this message, because the method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideContentResolver(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
