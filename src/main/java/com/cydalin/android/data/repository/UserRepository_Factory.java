/*
 * Dagger factory that supplies UserRepository objects. It stores ApiService and AppPreference
 * providers and resolves both only when get runs, passing them to newInstance. create builds a
 * factory from providers, while newInstance builds a repository from ready values.
 */
package com.cydalin.android.data.repository;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public UserRepository_Factory(
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  @Override
  public UserRepository get() {
    // Both providers are asked again on each call, so each call yields a new repository whose
    // dependencies depend on how the providers are bound.
    return newInstance(apiServiceProvider.get(), appPreferenceProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    return new UserRepository_Factory(apiServiceProvider, appPreferenceProvider);
  }

  public static UserRepository newInstance(
      ApiService apiService, AppPreference appPreference) {
    // The argument order must match the UserRepository constructor: API service first, then
    // preferences.
    return new UserRepository(apiService, appPreference);
  }
}
