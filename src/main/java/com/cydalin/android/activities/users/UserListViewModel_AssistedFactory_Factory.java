/*
 * Supplies UserListViewModel_AssistedFactory to Dagger. The static create stores the Resources and
 * UserRepository providers, and get forwards them, still unresolved, to newInstance, which calls
 * the package-private constructor from within the same package.
 */
package com.cydalin.android.activities.users;

import android.content.res.Resources;

import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserListViewModel_AssistedFactory_Factory implements Factory<UserListViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UserListViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.resourcesProvider = resourcesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserListViewModel_AssistedFactory get() {
    return newInstance(resourcesProvider, userRepositoryProvider);
  }

  public static UserListViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<UserRepository> userRepositoryProvider) {
    return new UserListViewModel_AssistedFactory_Factory(resourcesProvider, userRepositoryProvider);
  }

  public static UserListViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<UserRepository> userRepository) {
    return new UserListViewModel_AssistedFactory(resources, userRepository);
  }
}
