/*
 * Dagger Factory for RedeemViewModel_AssistedFactory. create keeps Providers for Context,
 * ApiService and AppPreference. get hands them through newInstance to a new assisted factory,
 * which resolves them only when it builds a RedeemViewModel.
 */
package com.cydalin.android.activities.redeem;

import android.content.Context;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RedeemViewModel_AssistedFactory_Factory implements Factory<RedeemViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public RedeemViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  @Override
  public RedeemViewModel_AssistedFactory get() {
    // Each call builds a separate assisted factory, and all of them share the three Providers held
    // here.
    return newInstance(contextProvider, apiServiceProvider, appPreferenceProvider);
  }

  public static RedeemViewModel_AssistedFactory_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<AppPreference> appPreferenceProvider) {
    return new RedeemViewModel_AssistedFactory_Factory(contextProvider, apiServiceProvider, appPreferenceProvider);
  }

  /**
   * Static construction path. The argument order must match the assisted factory constructor:
   * context, API service, preference.
   */
  public static RedeemViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<ApiService> apiService, Provider<AppPreference> appPreference) {
    return new RedeemViewModel_AssistedFactory(context, apiService, appPreference);
  }
}
