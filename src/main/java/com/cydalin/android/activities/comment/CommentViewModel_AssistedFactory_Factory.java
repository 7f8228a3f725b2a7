/*
 * A Dagger Factory for CommentViewModel_AssistedFactory. It keeps the five Providers handed to its
 * constructor or to create, and each get forwards them unchanged to newInstance. Nothing is
 * resolved here: the assisted factory calls get on the Providers only when it builds a
 * CommentViewModel. The static newInstance lets callers that already hold the Providers skip this
 * wrapper.
 */
package com.cydalin.android.activities.comment;

import android.content.res.Resources;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentViewModel_AssistedFactory_Factory implements Factory<CommentViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  /**
   * This parameter order (resources, present, user, brand, error mapper) is the one that get,
   * create and newInstance all follow.
   */
  public CommentViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.resourcesProvider = resourcesProvider;
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public CommentViewModel_AssistedFactory get() {
    // Each call returns a new assisted factory, and every one of them shares these same five
    // Provider objects.
    return newInstance(resourcesProvider, presentRepositoryProvider, userRepositoryProvider, brandRepositoryProvider, errorMapperProvider);
  }

  /**
   * A static alternative to the constructor. It takes the Providers in the same order and stores
   * them without resolving any.
   */
  public static CommentViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<PresentRepository> presentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new CommentViewModel_AssistedFactory_Factory(resourcesProvider, presentRepositoryProvider, userRepositoryProvider, brandRepositoryProvider, errorMapperProvider);
  }

  /**
   * Builds the assisted factory straight from Providers. It is used by get, and it also serves
   * callers that hold the Providers but not this Factory.
   */
  public static CommentViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<PresentRepository> presentRepository, Provider<UserRepository> userRepository,
      Provider<BrandRepository> brandRepository, Provider<ErrorMapper> errorMapper) {
    return new CommentViewModel_AssistedFactory(resources, presentRepository, userRepository, brandRepository, errorMapper);
  }
}
