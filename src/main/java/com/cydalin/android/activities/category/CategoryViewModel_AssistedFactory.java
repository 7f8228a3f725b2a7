/*
 * Builds CategoryViewModel instances for Hilt's ViewModel factory. It holds a Provider of the use
 * case rather than an instance, so the dependency is fetched on each create call.
 */
package com.cydalin.android.activities.category;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.GetCategoriesFeedUseCase;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CategoryViewModel_AssistedFactory implements ViewModelAssistedFactory<CategoryViewModel> {
  private final Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCase;

  @Inject
  CategoryViewModel_AssistedFactory(Provider<GetCategoriesFeedUseCase> getCategoriesFeedUseCase) {
    this.getCategoriesFeedUseCase = getCategoriesFeedUseCase;
  }

  @Override
  public CategoryViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle is ignored. The binding's scope decides whether each get returns a new
    // use case or a shared one.
    return new CategoryViewModel(getCategoriesFeedUseCase.get());
  }
}
