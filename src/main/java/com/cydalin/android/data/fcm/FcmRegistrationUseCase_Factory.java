/*
 * Builds FcmRegistrationUseCase objects from an ApiService and an AppPreference. create wraps two
 * providers; each get call pulls current values from both providers and passes them to
 * newInstance, which calls the constructor. newInstance can be used directly when both
 * dependencies are already at hand.
 */
package com.cydalin.android.data.fcm;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FcmRegistrationUseCase_Factory implements Factory<FcmRegistrationUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreference> appPreferenceProvider;

  public FcmRegistrationUseCase_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AppPreference> appPreferenceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.appPreferenceProvider = appPreferenceProvider;
  }

  @Override
  public FcmRegistrationUseCase get() {
    // Nothing is cached here: every get call builds a new use case.
    return newInstance(apiServiceProvider.get(), appPreferenceProvider.get());
  }

  public static FcmRegistrationUseCase_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<AppPreference> appPreferenceProvider) {
    return new FcmRegistrationUseCase_Factory(apiServiceProvider, appPreferenceProvider);
  }

  public static FcmRegistrationUseCase newInstance(ApiService apiService,
      AppPreference appPreference) {
    return new FcmRegistrationUseCase(apiService, appPreference);
  }
}
