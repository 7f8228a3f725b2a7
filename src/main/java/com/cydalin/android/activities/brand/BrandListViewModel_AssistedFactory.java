/*
 * Builds BrandListViewModel instances for the view model factory map from two providers, one for
 * the user repository and one for the brand repository. Each create call resolves both providers
 * at that time. It passes them in the constructor's order: user repository first, then brand
 * repository.
 */
package com.cydalin.android.activities.brand;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The providers are kept unresolved so each view model gets the repositories current when it is
 * created.
 */
public final class BrandListViewModel_AssistedFactory implements ViewModelAssistedFactory<BrandListViewModel> {
  private final Provider<UserRepository> userRepository;

  private final Provider<BrandRepository> brandRepository;

  @Inject
  BrandListViewModel_AssistedFactory(Provider<UserRepository> userRepository,
      Provider<BrandRepository> brandRepository) {
    this.userRepository = userRepository;
    this.brandRepository = brandRepository;
  }

  @Override
  public BrandListViewModel create(SavedStateHandle arg0) {
    return new BrandListViewModel(userRepository.get(), brandRepository.get());
  }
}
