/*
 * Supplies FeedViewModel_AssistedFactory to the dependency graph. create stores the two repository
 * providers, get forwards them through newInstance, and newInstance calls the assisted factory's
 * non-public constructor.
 */
package com.cydalin.android.activities.feed;

import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedViewModel_AssistedFactory_Factory implements Factory<FeedViewModel_AssistedFactory> {
  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public FeedViewModel_AssistedFactory_Factory(
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public FeedViewModel_AssistedFactory get() {
    // Passes the providers unresolved. Repository lookup is therefore deferred until a
    // FeedViewModel is actually created.
    return newInstance(presentRepositoryProvider, userRepositoryProvider);
  }

  public static FeedViewModel_AssistedFactory_Factory create(
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new FeedViewModel_AssistedFactory_Factory(presentRepositoryProvider, userRepositoryProvider);
  }

  public static FeedViewModel_AssistedFactory newInstance(
      Provider<PresentRepository> presentRepository, Provider<UserRepository> userRepository) {
    return new FeedViewModel_AssistedFactory(presentRepository, userRepository);
  }
}
