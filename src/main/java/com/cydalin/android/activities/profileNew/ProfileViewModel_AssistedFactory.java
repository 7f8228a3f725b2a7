/*
 * Creates ProfileViewModel instances for Hilt's ViewModel factory map from three Providers:
 * Resources, the user repository and the present repository.
 */
package com.cydalin.android.activities.profileNew;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ProfileViewModel_AssistedFactory implements ViewModelAssistedFactory<ProfileViewModel> {
  /**
   * Providers are kept instead of values, so each dependency is resolved at create time rather
   * than when this factory is injected.
   */
  private final Provider<Resources> resources;

  private final Provider<UserRepository> userRepository;

  private final Provider<PresentRepository> presentRepository;

  @Inject
  ProfileViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<UserRepository> userRepository, Provider<PresentRepository> presentRepository) {
    this.resources = resources;
    this.userRepository = userRepository;
    this.presentRepository = presentRepository;
  }

  @Override
  public ProfileViewModel create(SavedStateHandle arg0) {
    // Each Provider is asked for a value on every create call, left to right in constructor order.
    // The SavedStateHandle argument goes unused because ProfileViewModel takes none.
    return new ProfileViewModel(resources.get(), userRepository.get(), presentRepository.get());
  }
}
