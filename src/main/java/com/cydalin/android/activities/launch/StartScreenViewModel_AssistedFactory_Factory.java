/*
 * Dagger Factory that produces StartScreenViewModel_AssistedFactory. Wiring code calls the static
 * create with four providers. Later, get passes those providers to the static newInstance, which
 * wraps them in a new assisted factory. No provider's get is called anywhere in this class, so
 * building the factory does not touch the API service, preferences or inactivity manager.
 */
package com.cydalin.android.activities.launch;

import android.content.Context;

import com.cydalin.android.data.alarm.InactiveManager;
import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The four fields keep the providers exactly as they were passed to the constructor.
 */
public final class StartScreenViewModel_AssistedFactory_Factory implements Factory<StartScreenViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  private final Provider<InactiveManager> inactiveManagerProvider;

  public StartScreenViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<AppPreference> appPreferenceProvider,
      Provider<InactiveManager> inactiveManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appPreferenceProvider = appPreferenceProvider;
    this.inactiveManagerProvider = inactiveManagerProvider;
  }

  /**
   * Returns a new assisted factory on every call, because nothing here caches the result.
   */
  @Override
  public StartScreenViewModel_AssistedFactory get() {
    return newInstance(contextProvider, apiServiceProvider, appPreferenceProvider, inactiveManagerProvider);
  }

  /**
   * Static entry point that does the same as the constructor, for wiring code that holds the
   * providers.
   */
  public static StartScreenViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider,
      Provider<InactiveManager> inactiveManagerProvider) {
    return new StartScreenViewModel_AssistedFactory_Factory(contextProvider, apiServiceProvider, appPreferenceProvider, inactiveManagerProvider);
  }

  /**
   * Shared by get and by callers that need an assisted factory without this Factory. It wraps the
   * providers unresolved.
   */
  public static StartScreenViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<ApiService> apiService, Provider<AppPreference> appPreference,
      Provider<InactiveManager> inactiveManager) {
    return new StartScreenViewModel_AssistedFactory(context, apiService, appPreference, inactiveManager);
  }
}
