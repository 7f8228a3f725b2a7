/*
 * Builds UserPickViewModel instances for the view-model map keyed by its class name. It holds a
 * provider of UserRepository and calls get on it only inside create, so the repository is resolved
 * each time a view model is constructed.
 */
package com.cydalin.android.activities.userPick;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class UserPickViewModel_AssistedFactory implements ViewModelAssistedFactory<UserPickViewModel> {
  private final Provider<UserRepository> userRepository;

  @Inject
  UserPickViewModel_AssistedFactory(Provider<UserRepository> userRepository) {
    this.userRepository = userRepository;
  }

  @Override
  public UserPickViewModel create(SavedStateHandle arg0) {
    return new UserPickViewModel(userRepository.get());
  }
}
