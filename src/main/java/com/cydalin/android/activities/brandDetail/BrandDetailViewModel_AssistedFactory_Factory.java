/*
 * Lets Dagger obtain a BrandDetailViewModel_AssistedFactory through its Factory interface. The
 * three repository providers are stored once. Both get and the static newInstance pass those same
 * Provider objects, not resolved repositories, to the assisted factory. As a result, no repository
 * is looked up until that factory's create runs. The static create method builds this Factory as
 * an alternative to calling the constructor.
 */
package com.cydalin.android.activities.brandDetail;

import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandDetailViewModel_AssistedFactory_Factory implements Factory<BrandDetailViewModel_AssistedFactory> {
  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public BrandDetailViewModel_AssistedFactory_Factory(
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BrandDetailViewModel_AssistedFactory get() {
    // Each call returns a new assisted factory, since nothing is cached in this class.
    return newInstance(presentRepositoryProvider, brandRepositoryProvider, userRepositoryProvider);
  }

  public static BrandDetailViewModel_AssistedFactory_Factory create(
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BrandDetailViewModel_AssistedFactory_Factory(presentRepositoryProvider, brandRepositoryProvider, userRepositoryProvider);
  }

  /**
   * The providers are forwarded without calling get, which defers every repository lookup to the
   * moment a view model is created.
   */
  public static BrandDetailViewModel_AssistedFactory newInstance(
      Provider<PresentRepository> presentRepository, Provider<BrandRepository> brandRepository,
      Provider<UserRepository> userRepository) {
    return new BrandDetailViewModel_AssistedFactory(presentRepository, brandRepository, userRepository);
  }
}
