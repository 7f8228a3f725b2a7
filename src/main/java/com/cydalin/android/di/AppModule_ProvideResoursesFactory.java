/*
 * Supplies Android Resources by taking a Context from its provider and passing it to
 * AppModule.provideResourses, failing with the stated message if that returns null. Nothing is
 * kept between calls: each get reads the Context provider and calls the module again.
 */
package com.cydalin.android.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResoursesFactory implements Factory<Resources> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideResoursesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResourses(module, contextProvider.get());
  }

  public static AppModule_ProvideResoursesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideResoursesFactory(module, contextProvider);
  }

  public static Resources provideResourses(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideResourses(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
