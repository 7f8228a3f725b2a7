/*
 * Builds BrandDetailViewModel instances from three repository providers that are handed in once,
 * at construction. Each create call asks every provider for a value at that moment and passes the
 * three results straight to the view model constructor. The SavedStateHandle argument is ignored,
 * so saved state never reaches the view model built here.
 */
package com.cydalin.android.activities.brandDetail;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BrandDetailViewModel_AssistedFactory implements ViewModelAssistedFactory<BrandDetailViewModel> {
  private final Provider<PresentRepository> presentRepository;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<UserRepository> userRepository;

  @Inject
  BrandDetailViewModel_AssistedFactory(Provider<PresentRepository> presentRepository,
      Provider<BrandRepository> brandRepository, Provider<UserRepository> userRepository) {
    this.presentRepository = presentRepository;
    this.brandRepository = brandRepository;
    this.userRepository = userRepository;
  }

  @Override
  public BrandDetailViewModel create(SavedStateHandle arg0) {
    // The arguments go in positional order, present, brand, then user, so reordering them here
    // must follow any change to the view model constructor.
    return new BrandDetailViewModel(presentRepository.get(), brandRepository.get(), userRepository.get());
  }
}
