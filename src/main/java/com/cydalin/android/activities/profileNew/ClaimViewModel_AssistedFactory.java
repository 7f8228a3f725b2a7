/*
 * Builds ClaimViewModel instances for Hilt's ViewModel factory map. It holds a Provider for the
 * user repository and asks it for a repository each time a view model is created.
 */
package com.cydalin.android.activities.profileNew;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ClaimViewModel_AssistedFactory implements ViewModelAssistedFactory<ClaimViewModel> {
  private final Provider<UserRepository> userRepository;

  @Inject
  ClaimViewModel_AssistedFactory(Provider<UserRepository> userRepository) {
    this.userRepository = userRepository;
  }

  @Override
  public ClaimViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle argument is ignored, because ClaimViewModel takes only the repository.
    return new ClaimViewModel(userRepository.get());
  }
}
