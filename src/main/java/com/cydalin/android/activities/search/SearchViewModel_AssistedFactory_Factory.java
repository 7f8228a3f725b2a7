/*
 * Dagger factory that yields SearchViewModel_AssistedFactory objects. The create method captures
 * the user, brand and hashtag-use-case providers. Each get call delegates to newInstance, which
 * passes those same providers into a new assisted factory, so the dependencies themselves are not
 * resolved until that factory builds a ViewModel.
 */
package com.cydalin.android.activities.search;

import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_AssistedFactory_Factory implements Factory<SearchViewModel_AssistedFactory> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider;

  /**
   * This constructor only stores the providers and does not call get on any of them, so building
   * this factory triggers no dependency creation.
   */
  public SearchViewModel_AssistedFactory_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.getSuggestHashTagUseCaseProvider = getSuggestHashTagUseCaseProvider;
  }

  @Override
  public SearchViewModel_AssistedFactory get() {
    // A new assisted factory is returned on every call, and all of them share the three providers
    // held here.
    return newInstance(userRepositoryProvider, brandRepositoryProvider, getSuggestHashTagUseCaseProvider);
  }

  /**
   * This static entry point is equivalent to the constructor and keeps the same parameter order as
   * newInstance.
   */
  public static SearchViewModel_AssistedFactory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider) {
    return new SearchViewModel_AssistedFactory_Factory(userRepositoryProvider, brandRepositoryProvider, getSuggestHashTagUseCaseProvider);
  }

  /**
   * Used by get and by callers holding providers directly, it passes the providers through
   * unchanged and in constructor order.
   */
  public static SearchViewModel_AssistedFactory newInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider) {
    return new SearchViewModel_AssistedFactory(userRepositoryProvider, brandRepositoryProvider, getSuggestHashTagUseCaseProvider);
  }
}
