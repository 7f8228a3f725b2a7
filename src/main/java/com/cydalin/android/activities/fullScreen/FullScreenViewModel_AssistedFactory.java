/*
 * Builds FullScreenViewModel instances for Hilt's ViewModel factory from six dependencies: app
 * Resources, three repositories, a product use case and an error mapper. Each is kept as a
 * Provider and resolved only inside create, so constructing this factory builds none of them.
 */
package com.cydalin.android.activities.fullScreen;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.GetProductInPresentUseCase;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class FullScreenViewModel_AssistedFactory implements ViewModelAssistedFactory<FullScreenViewModel> {
  /**
   * Every field is a Provider, so each create call asks the graph anew; whether that yields a
   * shared or a fresh object depends on the binding's scope.
   */
  private final Provider<Resources> resources;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<UserRepository> userRepository;

  private final Provider<PresentRepository> presentRepository;

  private final Provider<GetProductInPresentUseCase> getProductInPresentUseCase;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  FullScreenViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<BrandRepository> brandRepository, Provider<UserRepository> userRepository,
      Provider<PresentRepository> presentRepository,
      Provider<GetProductInPresentUseCase> getProductInPresentUseCase,
      Provider<ErrorMapper> errorMapper) {
    this.resources = resources;
    this.brandRepository = brandRepository;
    this.userRepository = userRepository;
    this.presentRepository = presentRepository;
    this.getProductInPresentUseCase = getProductInPresentUseCase;
    this.errorMapper = errorMapper;
  }

  @Override
  public FullScreenViewModel create(SavedStateHandle arg0) {
    // The argument order must match FullScreenViewModel's constructor: resources, brand, user,
    // present, use case, then error mapper.
    return new FullScreenViewModel(resources.get(), brandRepository.get(), userRepository.get(), presentRepository.get(), getProductInPresentUseCase.get(), errorMapper.get());
  }
}
