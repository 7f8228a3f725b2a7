/*
 * Lets Dagger obtain UserPickViewModel_AssistedFactory. The static create stores one
 * UserRepository provider, and each get passes that provider, still unresolved, to newInstance,
 * which calls the package-private constructor from within the same package.
 */
package com.cydalin.android.activities.userPick;

import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPickViewModel_AssistedFactory_Factory implements Factory<UserPickViewModel_AssistedFactory> {
  private final Provider<UserRepository> userRepositoryProvider;

  public UserPickViewModel_AssistedFactory_Factory(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserPickViewModel_AssistedFactory get() {
    return newInstance(userRepositoryProvider);
  }

  public static UserPickViewModel_AssistedFactory_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new UserPickViewModel_AssistedFactory_Factory(userRepositoryProvider);
  }

  public static UserPickViewModel_AssistedFactory newInstance(
      Provider<UserRepository> userRepository) {
    return new UserPickViewModel_AssistedFactory(userRepository);
  }
}
