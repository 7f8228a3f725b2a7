/*
 * Dagger Factory producing DialogRedeemWithBodyViewModel_AssistedFactory objects. The static
 * create method stores Providers for Context, ApiService and AppPreference. get forwards those
 * Providers unresolved to newInstance, so their values are obtained only later, when the assisted
 * factory builds a view model.
 */
package com.cydalin.android.activities.redeem;

import android.content.Context;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DialogRedeemWithBodyViewModel_AssistedFactory_Factory implements Factory<DialogRedeemWithBodyViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public DialogRedeemWithBodyViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  @Override
  public DialogRedeemWithBodyViewModel_AssistedFactory get() {
    // No caching takes place: each call yields a new assisted factory that shares the same three
    // Providers.
    return newInstance(contextProvider, apiServiceProvider, appPreferenceProvider);
  }

  public static DialogRedeemWithBodyViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    return new DialogRedeemWithBodyViewModel_AssistedFactory_Factory(contextProvider, apiServiceProvider, appPreferenceProvider);
  }

  /**
   * Direct construction path. Parameters go to the assisted factory constructor in the order
   * context, API service, preference.
   */
  public static DialogRedeemWithBodyViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<ApiService> apiService, Provider<AppPreference> appPreference) {
    return new DialogRedeemWithBodyViewModel_AssistedFactory(context, apiService, appPreference);
  }
}
