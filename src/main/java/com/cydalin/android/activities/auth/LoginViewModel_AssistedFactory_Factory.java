/*
 * Dagger Factory for LoginViewModel_AssistedFactory. It keeps the four providers passed at
 * construction, and on each get call it wraps them in a new LoginViewModel_AssistedFactory. The
 * providers are only passed along here, never called, so their values are first resolved inside
 * the assisted factory's create. The static create builds this wrapper from providers, and the
 * static newInstance builds the assisted factory directly.
 */
package com.cydalin.android.activities.auth;

import android.content.res.Resources;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory_Factory implements Factory<LoginViewModel_AssistedFactory> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  private final Provider<Resources> resourcesProvider;

  public LoginViewModel_AssistedFactory_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<ErrorMapper> errorMapperProvider,
      Provider<Resources> resourcesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Returns a fresh assisted factory on every call, since nothing is cached, but all of them share
   * the same four provider objects.
   */
  @Override
  public LoginViewModel_AssistedFactory get() {
    return newInstance(authRepositoryProvider, userRepositoryProvider, errorMapperProvider, resourcesProvider);
  }

  public static LoginViewModel_AssistedFactory_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<ErrorMapper> errorMapperProvider,
      Provider<Resources> resourcesProvider) {
    return new LoginViewModel_AssistedFactory_Factory(authRepositoryProvider, userRepositoryProvider, errorMapperProvider, resourcesProvider);
  }

  /**
   * This is the construction path that get uses. A caller that already holds the providers can
   * call it without creating the wrapper first.
   */
  public static LoginViewModel_AssistedFactory newInstance(
      Provider<AuthRepository> authRepository,
      Provider<UserRepository> userRepository, Provider<ErrorMapper> errorMapper,
      Provider<Resources> resources) {
    return new LoginViewModel_AssistedFactory(authRepository, userRepository, errorMapper, resources);
  }
}
