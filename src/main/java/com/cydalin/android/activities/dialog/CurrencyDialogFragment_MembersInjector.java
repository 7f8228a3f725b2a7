/*
 * Injects a CurrencyDialogFragment's apiService field. injectMembers takes one ApiService from the
 * stored Provider and hands it to the static injectApiService, which assigns the field directly.
 */
package com.cydalin.android.activities.dialog;

import com.cydalin.android.data.network.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrencyDialogFragment_MembersInjector implements MembersInjector<CurrencyDialogFragment> {
  private final Provider<ApiService> apiServiceProvider;

  public CurrencyDialogFragment_MembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CurrencyDialogFragment> create(
      Provider<ApiService> apiServiceProvider) {
    return new CurrencyDialogFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CurrencyDialogFragment instance) {
    // Resolves the Provider on each call, so every injected fragment gets whatever instance the
    // binding's scope yields.
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Writes the field directly, so apiService must not be private. It is set only when this runs,
   * not at construction.
   */
  public static void injectApiService(CurrencyDialogFragment instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
