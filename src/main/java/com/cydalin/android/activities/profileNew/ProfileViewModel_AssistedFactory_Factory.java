/*
 * Dagger Factory that yields ProfileViewModel_AssistedFactory objects, wiring in Providers for
 * Resources, UserRepository and PresentRepository. create builds this factory from the three
 * Providers, and get passes them through newInstance. The resulting assisted factory resolves them
 * only when it builds a view model.
 */
package com.cydalin.android.activities.profileNew;

import android.content.res.Resources;

import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ProfileViewModel_AssistedFactory_Factory implements Factory<ProfileViewModel_AssistedFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PresentRepository> presentRepositoryProvider;

  public ProfileViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider) {
    this.resourcesProvider = resourcesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.presentRepositoryProvider = presentRepositoryProvider;
  }

  @Override
  public ProfileViewModel_AssistedFactory get() {
    // Returns a fresh assisted factory on each call; the Providers themselves, not their values,
    // are forwarded.
    return newInstance(resourcesProvider, userRepositoryProvider, presentRepositoryProvider);
  }

  public static ProfileViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider) {
    return new ProfileViewModel_AssistedFactory_Factory(resourcesProvider, userRepositoryProvider, presentRepositoryProvider);
  }

  /**
   * Static entry point that constructs the assisted factory directly. The argument order must
   * match its constructor: resources, user repository, present repository.
   */
  public static ProfileViewModel_AssistedFactory newInstance(Provider<Resources> resources,
      Provider<UserRepository> userRepository,
      Provider<PresentRepository> presentRepository) {
    return new ProfileViewModel_AssistedFactory(resources, userRepository, presentRepository);
  }
}
