/*
 * Supplies FullScreenViewModel_AssistedFactory objects to the Dagger graph. The six Providers are
 * captured once at construction, and get forwards them unchanged through newInstance into a new
 * assisted factory, which resolves them only when a view model is created. The static create and
 * newInstance let callers build this Factory, or its product, without holding an instance first.
 */
package com.cydalin.android.activities.fullScreen;

import android.content.res.Resources;

import com.cydalin.android.data.domain.GetProductInPresentUseCase;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FullScreenViewModel_AssistedFactory_Factory implements Factory<FullScreenViewModel_AssistedFactory> {
  /**
   * The fields keep the same order as the constructor parameters, which in turn matches the order
   * the assisted factory's constructor expects.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  /**
   * Stores Providers only; no dependency is resolved while this object is built.
   */
  public FullScreenViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.resourcesProvider = resourcesProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.getProductInPresentUseCaseProvider = getProductInPresentUseCaseProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  /**
   * Returns a new assisted factory on every call rather than caching one.
   */
  @Override
  public FullScreenViewModel_AssistedFactory get() {
    return newInstance(resourcesProvider, brandRepositoryProvider, userRepositoryProvider, presentRepositoryProvider, getProductInPresentUseCaseProvider, errorMapperProvider);
  }

  /**
   * Static entry point, the same as calling the constructor with the same six Providers.
   */
  public static FullScreenViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<BrandRepository> brandRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new FullScreenViewModel_AssistedFactory_Factory(resourcesProvider, brandRepositoryProvider, userRepositoryProvider, presentRepositoryProvider, getProductInPresentUseCaseProvider, errorMapperProvider);
  }

  /**
   * Passes the Providers, not their values; calling get on them here would resolve the
   * dependencies early, once per assisted factory instead of once per view model.
   */
  public static FullScreenViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<BrandRepository> brandRepository, Provider<UserRepository> userRepository,
      Provider<PresentRepository> presentRepository,
      Provider<GetProductInPresentUseCase> getProductInPresentUseCase,
      Provider<ErrorMapper> errorMapper) {
    return new FullScreenViewModel_AssistedFactory(resources, brandRepository, userRepository, presentRepository, getProductInPresentUseCase, errorMapper);
  }
}
