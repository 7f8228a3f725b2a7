/*
 * Supplies an OkHttpClient by taking a Context and an AppPreference from their providers and
 * passing both to AppModule.provideHttpClient. A null result is rejected with the stated message
 * rather than returned. The factory keeps no built client, so each get call goes through the
 * module method again.
 */
package com.cydalin.android.di;

import android.content.Context;

import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public AppModule_ProvideHttpClientFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are read in argument order, Context first, before the module method runs.
    return provideHttpClient(module, contextProvider.get(), appPreferenceProvider.get());
  }

  public static AppModule_ProvideHttpClientFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<AppPreference> appPreferenceProvider) {
    return new AppModule_ProvideHttpClientFactory(module, contextProvider, appPreferenceProvider);
  }

  public static OkHttpClient provideHttpClient(AppModule instance, Context context,
      AppPreference appPreference) {
    return Preconditions.checkNotNull(instance.provideHttpClient(context, appPreference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
