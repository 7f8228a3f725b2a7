/*
 * Builds NotificationViewModel instances on demand for the Hilt ViewModel map. It holds one
 * Provider per constructor dependency and resolves them only when a ViewModel is requested. Dagger
 * supplies the providers through the injected constructor. create then pulls a value from each
 * provider and passes the values positionally to the ViewModel constructor, and it does not use
 * the SavedStateHandle it receives.
 */
package com.cydalin.android.activities.notification;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.GetNotificationUseCase;
import com.cydalin.android.data.domain.GetUnreadNotificationUseCase;
import com.cydalin.android.data.domain.PostActorFollowToggleUseCase;
import com.cydalin.android.data.domain.PostReadNotificationUseCase;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class NotificationViewModel_AssistedFactory implements ViewModelAssistedFactory<NotificationViewModel> {
  /**
   * Providers are stored instead of resolved values, so nothing is fetched until create runs, and
   * each create call asks every provider again.
   */
  private final Provider<Resources> resources;

  private final Provider<GetNotificationUseCase> getNotificationUseCase;

  private final Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCase;

  private final Provider<PostReadNotificationUseCase> postReadNotificationUseCase;

  private final Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCase;

  private final Provider<AppRepository> appRepository;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<PresentRepository> presentRepository;

  private final Provider<UserRepository> userRepository;

  @Inject
  NotificationViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<GetNotificationUseCase> getNotificationUseCase,
      Provider<GetUnreadNotificationUseCase> getUnreadNotificationUseCase,
      Provider<PostReadNotificationUseCase> postReadNotificationUseCase,
      Provider<PostActorFollowToggleUseCase> postActorFollowToggleUseCase,
      Provider<AppRepository> appRepository, Provider<BrandRepository> brandRepository,
      Provider<PresentRepository> presentRepository, Provider<UserRepository> userRepository) {
    this.resources = resources;
    this.getNotificationUseCase = getNotificationUseCase;
    this.getUnreadNotificationUseCase = getUnreadNotificationUseCase;
    this.postReadNotificationUseCase = postReadNotificationUseCase;
    this.postActorFollowToggleUseCase = postActorFollowToggleUseCase;
    this.appRepository = appRepository;
    this.brandRepository = brandRepository;
    this.presentRepository = presentRepository;
    this.userRepository = userRepository;
  }

  @Override
  public NotificationViewModel create(SavedStateHandle arg0) {
    // The argument order must match the NotificationViewModel constructor's parameter list. A new
    // dependency there needs a matching field, constructor parameter and argument here.
    return new NotificationViewModel(resources.get(), getNotificationUseCase.get(), getUnreadNotificationUseCase.get(), postReadNotificationUseCase.get(), postActorFollowToggleUseCase.get(), appRepository.get(), brandRepository.get(), presentRepository.get(), userRepository.get());
  }
}
