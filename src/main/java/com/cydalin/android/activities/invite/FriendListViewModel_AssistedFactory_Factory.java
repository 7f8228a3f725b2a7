/*
 * Dagger Factory for FriendListViewModel_AssistedFactory. The static create builds this Factory,
 * and get calls the static newInstance with the three stored providers. Those providers are handed
 * on unresolved, so no Context or repository is fetched until a view model is created.
 */
package com.cydalin.android.activities.invite;

import android.content.Context;

import com.cydalin.android.data.repository.AuthRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendListViewModel_AssistedFactory_Factory implements Factory<FriendListViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public FriendListViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Returns a new assisted factory on each call, because nothing here caches the result.
   */
  @Override
  public FriendListViewModel_AssistedFactory get() {
    return newInstance(contextProvider, userRepositoryProvider, authRepositoryProvider);
  }

  public static FriendListViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new FriendListViewModel_AssistedFactory_Factory(contextProvider, userRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Used by get and by any caller that wants an assisted factory directly. It only wraps the
   * providers and calls get on none of them.
   */
  public static FriendListViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<UserRepository> userRepository, Provider<AuthRepository> authRepository) {
    return new FriendListViewModel_AssistedFactory(context, userRepository, authRepository);
  }
}
