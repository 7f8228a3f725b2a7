/*
 * Builds RecommendViewModel instances on request. It holds a provider of ApiService and resolves
 * it only when a ViewModel is created, not when this factory is built.
 */
package com.cydalin.android.activities.search;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ApiService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class RecommendViewModel_AssistedFactory implements ViewModelAssistedFactory<RecommendViewModel> {
  /**
   * This is kept as a Provider, not an ApiService, so each create call asks the binding for its
   * value at that moment.
   */
  private final Provider<ApiService> apiService;

  @Inject
  RecommendViewModel_AssistedFactory(Provider<ApiService> apiService) {
    this.apiService = apiService;
  }

  @Override
  public RecommendViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle argument is not passed to the ViewModel constructor, which takes only
    // the ApiService.
    return new RecommendViewModel(apiService.get());
  }
}
