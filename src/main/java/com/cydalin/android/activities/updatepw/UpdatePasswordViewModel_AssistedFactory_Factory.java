/*
 * Dagger factory that produces UpdatePasswordViewModel_AssistedFactory objects, passing along the
 * three Providers it was built with rather than values taken from them. create builds this factory
 * from providers, get hands them to newInstance, and newInstance calls the assisted factory's
 * package-private constructor, which is reachable because both classes share a package.
 */
package com.cydalin.android.activities.updatepw;

import android.content.res.Resources;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePasswordViewModel_AssistedFactory_Factory implements Factory<UpdatePasswordViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public UpdatePasswordViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.resourcesProvider = resourcesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  /**
   * Each call returns a new assisted factory; nothing is cached here.
   */
  @Override
  public UpdatePasswordViewModel_AssistedFactory get() {
    return newInstance(resourcesProvider, authRepositoryProvider, errorMapperProvider);
  }

  public static UpdatePasswordViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new UpdatePasswordViewModel_AssistedFactory_Factory(resourcesProvider, authRepositoryProvider, errorMapperProvider);
  }

  /**
   * Public static entry point, so callers outside the package can build the assisted factory
   * despite its constructor having package-private access.
   */
  public static UpdatePasswordViewModel_AssistedFactory newInstance(
      Provider<Resources> resources, Provider<AuthRepository> authRepository,
      Provider<ErrorMapper> errorMapper) {
    return new UpdatePasswordViewModel_AssistedFactory(resources, authRepository, errorMapper);
  }
}
