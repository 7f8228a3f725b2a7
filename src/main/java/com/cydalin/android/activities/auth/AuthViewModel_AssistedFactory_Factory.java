/*
 * Dagger Factory for AuthViewModel_AssistedFactory. It stores four Providers, and each get()
 * builds a new assisted factory that receives those same Providers unresolved. The static create
 * wraps one Provider set for reuse, while newInstance builds an assisted factory directly.
 * Resource, repository and error-mapper instances are fetched only later, when the assisted
 * factory creates a ViewModel.
 */
package com.cydalin.android.activities.auth;

import android.content.res.Resources;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_AssistedFactory_Factory implements Factory<AuthViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public AuthViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.resourcesProvider = resourcesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public AuthViewModel_AssistedFactory get() {
    // Nothing is cached: two get() calls yield two separate assisted factories that share the same
    // Providers.
    return newInstance(resourcesProvider, authRepositoryProvider, userRepositoryProvider, errorMapperProvider);
  }

  public static AuthViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new AuthViewModel_AssistedFactory_Factory(resourcesProvider, authRepositoryProvider, userRepositoryProvider, errorMapperProvider);
  }

  /**
   * The argument order must match the assisted factory's constructor: resources, auth repository,
   * user repository, error mapper.
   */
  public static AuthViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<AuthRepository> authRepository, Provider<UserRepository> userRepository,
      Provider<ErrorMapper> errorMapper) {
    return new AuthViewModel_AssistedFactory(resources, authRepository, userRepository, errorMapper);
  }
}
