/*
 * Dagger Factory for ProductViewModel_AssistedFactory that keeps the five dependency providers and
 * passes them, unresolved, into every assisted factory it makes. create builds this factory, and
 * get delegates to newInstance. newInstance calls the assisted factory's package-private
 * constructor, which is visible because both classes share a package. No dependency is fetched
 * here, and fetching waits for the assisted factory's create.
 */
package com.cydalin.android.activities.product;

import com.cydalin.android.data.domain.ClickBuyProductUseCase;
import com.cydalin.android.data.domain.GetProductInPresentUseCase;
import com.cydalin.android.data.domain.PostViewedProductInPresent;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_AssistedFactory_Factory implements Factory<ProductViewModel_AssistedFactory> {
  /**
   * The providers are held for this factory's lifetime, and the same references go to every
   * assisted factory returned by get.
   */
  private final Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider;

  private final Provider<PostViewedProductInPresent> postViewedProductInPresentProvider;

  private final Provider<ClickBuyProductUseCase> clickBuyProductUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public ProductViewModel_AssistedFactory_Factory(
      Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider,
      Provider<PostViewedProductInPresent> postViewedProductInPresentProvider,
      Provider<ClickBuyProductUseCase> clickBuyProductUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.getProductInPresentUseCaseProvider = getProductInPresentUseCaseProvider;
    this.postViewedProductInPresentProvider = postViewedProductInPresentProvider;
    this.clickBuyProductUseCaseProvider = clickBuyProductUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public ProductViewModel_AssistedFactory get() {
    // Each call builds a new assisted factory, so two calls give two objects sharing the same five
    // providers.
    return newInstance(getProductInPresentUseCaseProvider, postViewedProductInPresentProvider, clickBuyProductUseCaseProvider, userRepositoryProvider, errorMapperProvider);
  }

  /**
   * Static counterpart of the constructor, with the same parameter order.
   */
  public static ProductViewModel_AssistedFactory_Factory create(
      Provider<GetProductInPresentUseCase> getProductInPresentUseCaseProvider,
      Provider<PostViewedProductInPresent> postViewedProductInPresentProvider,
      Provider<ClickBuyProductUseCase> clickBuyProductUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new ProductViewModel_AssistedFactory_Factory(getProductInPresentUseCaseProvider, postViewedProductInPresentProvider, clickBuyProductUseCaseProvider, userRepositoryProvider, errorMapperProvider);
  }

  /**
   * The parameter order must match the ProductViewModel_AssistedFactory constructor, and get is
   * its caller in this file.
   */
  public static ProductViewModel_AssistedFactory newInstance(
      Provider<GetProductInPresentUseCase> getProductInPresentUseCase,
      Provider<PostViewedProductInPresent> postViewedProductInPresent,
      Provider<ClickBuyProductUseCase> clickBuyProductUseCase,
      Provider<UserRepository> userRepository, Provider<ErrorMapper> errorMapper) {
    return new ProductViewModel_AssistedFactory(getProductInPresentUseCase, postViewedProductInPresent, clickBuyProductUseCase, userRepository, errorMapper);
  }
}
