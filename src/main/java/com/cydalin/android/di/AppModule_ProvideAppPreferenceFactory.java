/*
 * Dagger factory for AppPreference. Each get asks contextProvider for a Context and passes it to
 * the module's provideAppPreference. Nothing is cached here, so every get calls the module again.
 */
package com.cydalin.android.di;

import android.content.Context;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppPreferenceFactory implements Factory<AppPreference> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppPreferenceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreference get() {
    return provideAppPreference(module, contextProvider.get());
  }

  /**
   * The static create and provideAppPreference let generated code use the module without building
   * the factory itself.
   */
  public static AppModule_ProvideAppPreferenceFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAppPreferenceFactory(module, contextProvider);
  }

  public static AppPreference provideAppPreference(AppModule instance, Context context) {
    // A null from the module throws with this message, because the method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideAppPreference(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
