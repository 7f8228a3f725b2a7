/*
 * Dagger factory for SettingViewModel_AssistedFactory. The create method holds the four providers,
 * and each get call builds a new assisted factory through newInstance, passing the providers
 * unresolved so the Context, repositories and error mapper are fetched only when a ViewModel is
 * created.
 */
package com.cydalin.android.activities.setting;

import android.content.Context;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_AssistedFactory_Factory implements Factory<SettingViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  /**
   * This constructor only stores the providers and calls none of them.
   */
  public SettingViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<ErrorMapper> errorMapperProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public SettingViewModel_AssistedFactory get() {
    // Each call yields a distinct assisted factory, and all of them share these four providers.
    return newInstance(contextProvider, userRepositoryProvider, appRepositoryProvider, errorMapperProvider);
  }

  /**
   * This static entry point is equivalent to the constructor and uses the same parameter order.
   */
  public static SettingViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<ErrorMapper> errorMapperProvider) {
    return new SettingViewModel_AssistedFactory_Factory(contextProvider, userRepositoryProvider, appRepositoryProvider, errorMapperProvider);
  }

  /**
   * Used by get and by direct callers, it forwards the providers unchanged in
   * SettingViewModel_AssistedFactory's constructor order.
   */
  public static SettingViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<UserRepository> userRepository, Provider<AppRepository> appRepository,
      Provider<ErrorMapper> errorMapper) {
    return new SettingViewModel_AssistedFactory(context, userRepository, appRepository, errorMapper);
  }
}
