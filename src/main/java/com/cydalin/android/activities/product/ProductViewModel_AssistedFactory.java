/*
 * Creates ProductViewModel instances on request, keeping a Provider for each of its five
 * dependencies and resolving them inside create, once per ViewModel. Dagger fills the providers
 * through the injected constructor, and create does not use the SavedStateHandle passed to it.
 */
package com.cydalin.android.activities.product;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.ClickBuyProductUseCase;
import com.cydalin.android.data.domain.GetProductInPresentUseCase;
import com.cydalin.android.data.domain.PostViewedProductInPresent;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ProductViewModel_AssistedFactory implements ViewModelAssistedFactory<ProductViewModel> {
  /**
   * Providers are held instead of values, so each create call fetches its dependencies from the
   * graph at that moment.
   */
  private final Provider<GetProductInPresentUseCase> getProductInPresentUseCase;

  private final Provider<PostViewedProductInPresent> postViewedProductInPresent;

  private final Provider<ClickBuyProductUseCase> clickBuyProductUseCase;

  private final Provider<UserRepository> userRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  ProductViewModel_AssistedFactory(Provider<GetProductInPresentUseCase> getProductInPresentUseCase,
      Provider<PostViewedProductInPresent> postViewedProductInPresent,
      Provider<ClickBuyProductUseCase> clickBuyProductUseCase,
      Provider<UserRepository> userRepository, Provider<ErrorMapper> errorMapper) {
    this.getProductInPresentUseCase = getProductInPresentUseCase;
    this.postViewedProductInPresent = postViewedProductInPresent;
    this.clickBuyProductUseCase = clickBuyProductUseCase;
    this.userRepository = userRepository;
    this.errorMapper = errorMapper;
  }

  @Override
  public ProductViewModel create(SavedStateHandle arg0) {
    // The argument order must follow the ProductViewModel constructor's parameter list. A new
    // dependency there needs a matching field, constructor parameter and argument here.
    return new ProductViewModel(getProductInPresentUseCase.get(), postViewedProductInPresent.get(), clickBuyProductUseCase.get(), userRepository.get(), errorMapper.get());
  }
}
