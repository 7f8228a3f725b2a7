/*
 * Builds FeedViewModel instances for the Hilt view model factory. It keeps providers for the
 * present and user repositories and resolves both only when create runs.
 */
package com.cydalin.android.activities.feed;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class FeedViewModel_AssistedFactory implements ViewModelAssistedFactory<FeedViewModel> {
  private final Provider<PresentRepository> presentRepository;

  private final Provider<UserRepository> userRepository;

  @Inject
  FeedViewModel_AssistedFactory(Provider<PresentRepository> presentRepository,
      Provider<UserRepository> userRepository) {
    this.presentRepository = presentRepository;
    this.userRepository = userRepository;
  }

  @Override
  public FeedViewModel create(SavedStateHandle arg0) {
    // Ignores the SavedStateHandle. Each call resolves both repositories and passes them in the
    // order the FeedViewModel constructor takes them.
    return new FeedViewModel(presentRepository.get(), userRepository.get());
  }
}
