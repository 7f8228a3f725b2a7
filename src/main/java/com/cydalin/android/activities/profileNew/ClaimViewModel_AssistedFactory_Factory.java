/*
 * Dagger Factory that makes ClaimViewModel_AssistedFactory objects. get() hands the stored
 * Provider to newInstance rather than a resolved repository, so the repository is fetched only
 * later, when the assisted factory creates a view model.
 */
package com.cydalin.android.activities.profileNew;

import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ClaimViewModel_AssistedFactory_Factory implements Factory<ClaimViewModel_AssistedFactory> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ClaimViewModel_AssistedFactory_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ClaimViewModel_AssistedFactory get() {
    // Each call returns a new assisted factory; nothing is cached here.
    return newInstance(userRepositoryProvider);
  }

  public static ClaimViewModel_AssistedFactory_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ClaimViewModel_AssistedFactory_Factory(userRepositoryProvider);
  }

  public static ClaimViewModel_AssistedFactory newInstance(
      Provider<UserRepository> userRepository) {
    return new ClaimViewModel_AssistedFactory(userRepository);
  }
}
