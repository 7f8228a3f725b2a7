/*
 * Supplies LikeViewModel_AssistedFactory to Dagger. The static create wraps the Resources,
 * UserRepository and BrandRepository providers without resolving them. get forwards those same
 * providers to newInstance, which reaches the package-private constructor of
 * LikeViewModel_AssistedFactory because both classes share the package.
 */
package com.cydalin.android.activities.users;

import android.content.res.Resources;

import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikeViewModel_AssistedFactory_Factory implements Factory<LikeViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  public LikeViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider) {
    this.resourcesProvider = resourcesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
  }

  @Override
  public LikeViewModel_AssistedFactory get() {
    return newInstance(resourcesProvider, userRepositoryProvider, brandRepositoryProvider);
  }

  public static LikeViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider) {
    return new LikeViewModel_AssistedFactory_Factory(resourcesProvider, userRepositoryProvider, brandRepositoryProvider);
  }

  /**
   * Callable without an instance of this class. Its argument order, resources then user repository
   * then brand repository, matches the assisted factory's constructor.
   */
  public static LikeViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<UserRepository> userRepository, Provider<BrandRepository> brandRepository) {
    return new LikeViewModel_AssistedFactory(resources, userRepository, brandRepository);
  }
}
