/*
 * Dagger Factory that produces NotificationViewModel_AssistedFactory objects, keeping the nine
 * dependency providers it was given and handing them on unresolved. The static create method
 * builds this factory from the providers, and get builds an assisted factory through newInstance.
 * newInstance calls the assisted factory's package-private constructor, which it can reach because
 * both classes share a package. Because providers are passed along instead of their values,
 * calling get fetches none of the dependencies. They are fetched later, once per ViewModel, by the
 * assisted factory's create.
 */
package com.cydalin.android.activities.notification;

import android.content.res.Resources;

import com.cydalin.android.data.domain.GetNotificationUseCase;
import com.cydalin.android.data.domain.GetUnreadNotificationUseCase;
import com.cydalin.android.data.domain.PostActorFollowToggleUseCase;
import com.cydalin.android.data.domain.PostReadNotificationUseCase;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModel_AssistedFactory_Factory implements Factory<NotificationViewModel_AssistedFactory> {
  /**
   * Each provider field lives as long as this factory, and the same reference goes to every
   * assisted factory that get returns.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<GetNotificationUseCase> getNotificationUseCaseProvider;

  private final Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCaseProvider;

  private final Provider<PostReadNotificationUseCase> postReadNotificationUseCaseProvider;

  private final Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCaseProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<PresentRepository> presentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers and fetches nothing from them, so building this factory resolves no
   * dependency.
   */
  public NotificationViewModel_AssistedFactory_Factory(Provider<Resources> resourcesProvider,
      Provider<GetNotificationUseCase> getNotificationUseCaseProvider,
      Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCaseProvider,
      Provider<PostReadNotificationUseCase> postReadNotificationUseCaseProvider,
      Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCaseProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.resourcesProvider = resourcesProvider;
    this.getNotificationUseCaseProvider = getNotificationUseCaseProvider;
    this.getUnreadNotificationUseCaseProvider = getUnreadNotificationUseCaseProvider;
    this.postReadNotificationUseCaseProvider = postReadNotificationUseCaseProvider;
    this.postActorFollowToggleUseCaseProvider = postActorFollowToggleUseCaseProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.presentRepositoryProvider = presentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public NotificationViewModel_AssistedFactory get() {
    // Returns a new assisted factory on each call because nothing is cached here, so two calls
    // yield two distinct objects wrapping the same nine providers.
    return newInstance(resourcesProvider, getNotificationUseCaseProvider, getUnreadNotificationUseCaseProvider, postReadNotificationUseCaseProvider, postActorFollowToggleUseCaseProvider, appRepositoryProvider, brandRepositoryProvider, presentRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order and returning a
   * factory that has built no assisted factory yet.
   */
  public static NotificationViewModel_AssistedFactory_Factory create(
      Provider<Resources> resourcesProvider,
      Provider<GetNotificationUseCase> getNotificationUseCaseProvider,
      Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCaseProvider,
      Provider<PostReadNotificationUseCase> postReadNotificationUseCaseProvider,
      Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCaseProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<PresentRepository> presentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new NotificationViewModel_AssistedFactory_Factory(resourcesProvider, getNotificationUseCaseProvider, getUnreadNotificationUseCaseProvider, postReadNotificationUseCaseProvider, postActorFollowToggleUseCaseProvider, appRepositoryProvider, brandRepositoryProvider, presentRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Builds one assisted factory directly from the given providers, independent of this factory's
   * fields, and get relies on it. The parameter order must match the
   * NotificationViewModel_AssistedFactory constructor, which stores each provider in the field of
   * the same type.
   */
  public static NotificationViewModel_AssistedFactory newInstance(
      Provider<Resources> resources, Provider<GetNotificationUseCase> getNotificationUseCase,
      Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCase,
      Provider<PostReadNotificationUseCase> postReadNotificationUseCase,
      Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCase,
      Provider<AppRepository> appRepository, Provider<BrandRepository> brandRepository,
      Provider<PresentRepository> presentRepository, Provider<UserRepository> userRepository) {
    return new NotificationViewModel_AssistedFactory(resources, getNotificationUseCase, getUnreadNotificationUseCase, postReadNotificationUseCase, postActorFollowToggleUseCase, appRepository, brandRepository, presentRepository, userRepository);
  }
}
