/*
 * A Dagger Factory that builds CategoryViewModel_AssistedFactory from a Provider of
 * GetCategoriesFeedUseCase. create wraps the Provider once, and each get passes that same
 * Provider, not a resolved value, into newInstance.
 */
package com.cydalin.android.activities.category;

import com.cydalin.android.data.domain.GetCategoriesFeedUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryViewModel_AssistedFactory_Factory implements Factory<CategoryViewModel_AssistedFactory> {
  private final Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider;

  public CategoryViewModel_AssistedFactory_Factory(
      Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider) {
    this.getCategoriesFeedUseCaseProvider = getCategoriesFeedUseCaseProvider;
  }

  @Override
  public CategoryViewModel_AssistedFactory get() {
    // Passes the Provider itself, so the use case is resolved only later, when the assisted
    // factory creates a view model.
    return newInstance(getCategoriesFeedUseCaseProvider);
  }

  public static CategoryViewModel_AssistedFactory_Factory create(
      Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCaseProvider) {
    return new CategoryViewModel_AssistedFactory_Factory(getCategoriesFeedUseCaseProvider);
  }

  /**
   * A static entry point for callers that already hold the Provider and need the assisted factory
   * without this wrapper.
   */
  public static CategoryViewModel_AssistedFactory newInstance(
      Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCase) {
    return new CategoryViewModel_AssistedFactory(getCategoriesFeedUseCase);
  }
}
