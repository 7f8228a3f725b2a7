/*
 * Dagger Factory for LoginAccountUnverifiedViewModel_AssistedFactory. It keeps two Providers and,
 * on each get(), builds a new assisted factory that receives them unresolved. The static create
 * wraps the Providers once, and newInstance builds the assisted factory directly.
 */
package com.cydalin.android.activities.auth;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginAccountUnverifiedViewModel_AssistedFactory_Factory implements Factory<LoginAccountUnverifiedViewModel_AssistedFactory> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public LoginAccountUnverifiedViewModel_AssistedFactory_Factory(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public LoginAccountUnverifiedViewModel_AssistedFactory get() {
    // Returns a new assisted factory on each call, with no caching.
    return newInstance(authRepositoryProvider, errorMapperProvider);
  }

  public static LoginAccountUnverifiedViewModel_AssistedFactory_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new LoginAccountUnverifiedViewModel_AssistedFactory_Factory(authRepositoryProvider, errorMapperProvider);
  }

  /**
   * Passes the Providers themselves, so repository and mapper lookup waits until a ViewModel is
   * created.
   */
  public static LoginAccountUnverifiedViewModel_AssistedFactory newInstance(
      Provider<AuthRepository> authRepository, Provider<ErrorMapper> errorMapper) {
    return new LoginAccountUnverifiedViewModel_AssistedFactory(authRepository, errorMapper);
  }
}
