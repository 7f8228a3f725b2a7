/*
 * Dagger Factory for BrandListViewModel_AssistedFactory. It stores the user and brand repository
 * providers and wraps them in a new assisted factory on each get call, without calling them. The
 * static create builds this wrapper, and the static newInstance builds the assisted factory
 * directly from the providers.
 */
package com.cydalin.android.activities.brand;

import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandListViewModel_AssistedFactory_Factory implements Factory<BrandListViewModel_AssistedFactory> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  public BrandListViewModel_AssistedFactory_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
  }

  /**
   * Returns a new assisted factory on every call, and each one shares the same two provider
   * objects.
   */
  @Override
  public BrandListViewModel_AssistedFactory get() {
    return newInstance(userRepositoryProvider, brandRepositoryProvider);
  }

  public static BrandListViewModel_AssistedFactory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider) {
    return new BrandListViewModel_AssistedFactory_Factory(userRepositoryProvider, brandRepositoryProvider);
  }

  /**
   * This is the construction path that get uses. The argument order, user repository then brand
   * repository, matches the assisted factory's constructor.
   */
  public static BrandListViewModel_AssistedFactory newInstance(
      Provider<UserRepository> userRepository,
      Provider<BrandRepository> brandRepository) {
    return new BrandListViewModel_AssistedFactory(userRepository, brandRepository);
  }
}
