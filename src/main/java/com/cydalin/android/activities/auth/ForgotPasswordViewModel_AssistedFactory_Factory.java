/*
 * Dagger Factory for ForgotPasswordViewModel_AssistedFactory. It keeps three Providers and, on
 * each get(), builds a new assisted factory that receives them unresolved. The static create wraps
 * a Provider set once, and newInstance builds the assisted factory directly.
 */
package com.cydalin.android.activities.auth;

import android.content.res.Resources;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_AssistedFactory_Factory implements Factory<ForgotPasswordViewModel_AssistedFactory> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  private final Provider<Resources> resourcesProvider;

  public ForgotPasswordViewModel_AssistedFactory_Factory(
      Provider<AuthRepository> authRepositoryProvider, Provider<ErrorMapper> errorMapperProvider,
      Provider<Resources> resourcesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ForgotPasswordViewModel_AssistedFactory get() {
    // Returns a new assisted factory on each call, with no caching.
    return newInstance(authRepositoryProvider, errorMapperProvider, resourcesProvider);
  }

  public static ForgotPasswordViewModel_AssistedFactory_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<ErrorMapper> errorMapperProvider,
      Provider<Resources> resourcesProvider) {
    return new ForgotPasswordViewModel_AssistedFactory_Factory(authRepositoryProvider, errorMapperProvider, resourcesProvider);
  }

  /**
   * The parameter order, auth repository, error mapper, resources, must match the assisted
   * factory's constructor.
   */
  public static ForgotPasswordViewModel_AssistedFactory newInstance(
      Provider<AuthRepository> authRepository, Provider<ErrorMapper> errorMapper,
      Provider<Resources> resources) {
    return new ForgotPasswordViewModel_AssistedFactory(authRepository, errorMapper, resources);
  }
}
