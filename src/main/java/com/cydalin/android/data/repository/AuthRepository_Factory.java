/*
 * Dagger factory that supplies AuthRepository objects from three providers: ContentResolver,
 * ApiService and AppPreference. The constructor only stores the providers. get resolves all three
 * at call time and passes them to newInstance, which calls the repository constructor. create
 * builds a factory from providers, and newInstance builds a repository from ready values.
 */
package com.cydalin.android.data.repository;

import android.content.ContentResolver;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public AuthRepository_Factory(
      Provider<ContentResolver> contentResolverProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  @Override
  public AuthRepository get() {
    // The arguments follow the constructor's order (content resolver, API service, preferences),
    // and each call builds a new repository.
    return newInstance(
        contentResolverProvider.get(), apiServiceProvider.get(), appPreferenceProvider.get());
  }

  public static AuthRepository_Factory create(
      Provider<ContentResolver> contentResolverProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    return new AuthRepository_Factory(
        contentResolverProvider, apiServiceProvider, appPreferenceProvider);
  }

  public static AuthRepository newInstance(
      ContentResolver contentResolver, ApiService apiService, AppPreference appPreference) {
    // Takes resolved objects, so callers that already hold them need no providers.
    return new AuthRepository(contentResolver, apiService, appPreference);
  }
}
