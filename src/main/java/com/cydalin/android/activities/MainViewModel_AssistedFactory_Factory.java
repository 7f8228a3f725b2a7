/*
 * Supplies Dagger with MainViewModel_AssistedFactory instances by holding four Providers and
 * passing them on without resolving them. Both get() and the static newInstance build a new
 * assisted factory from those Providers. As a result, nothing is fetched from the app or user
 * repositories, the registration use case or the error mapper until that factory later creates a
 * ViewModel. The static create wraps one set of Providers for reuse.
 */
package com.cydalin.android.activities;

import com.cydalin.android.data.fcm.FcmRegistrationUseCase;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_AssistedFactory_Factory implements Factory<MainViewModel_AssistedFactory> {
  /**
   * The four Provider fields are set once in the constructor and never reassigned, so every
   * assisted factory this returns shares the same Provider objects.
   */
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public MainViewModel_AssistedFactory_Factory(
      Provider<AppRepository> appRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.fcmRegistrationUseCaseProvider = fcmRegistrationUseCaseProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public MainViewModel_AssistedFactory get() {
    // Each call returns a new assisted factory rather than a cached one.
    return newInstance(appRepositoryProvider, userRepositoryProvider, fcmRegistrationUseCaseProvider, errorMapperProvider);
  }

  public static MainViewModel_AssistedFactory_Factory create(
      Provider<AppRepository> appRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new MainViewModel_AssistedFactory_Factory(appRepositoryProvider, userRepositoryProvider, fcmRegistrationUseCaseProvider, errorMapperProvider);
  }

  /**
   * Passes the Provider objects themselves, not their values, so the dependencies are looked up
   * later, at ViewModel creation.
   */
  public static MainViewModel_AssistedFactory newInstance(
      Provider<AppRepository> appRepository, Provider<UserRepository> userRepository,
      Provider<FcmRegistrationUseCase> fcmRegistrationUseCase, Provider<ErrorMapper> errorMapper) {
    return new MainViewModel_AssistedFactory(appRepository, userRepository, fcmRegistrationUseCase, errorMapper);
  }
}
