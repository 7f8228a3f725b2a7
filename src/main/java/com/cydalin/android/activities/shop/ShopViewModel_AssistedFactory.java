/*
 * Builds ShopViewModel instances on request, resolving the ApiService provider only inside create
 * so each ViewModel gets the binding's value at creation time.
 */
package com.cydalin.android.activities.shop;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ApiService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ShopViewModel_AssistedFactory implements ViewModelAssistedFactory<ShopViewModel> {
  private final Provider<ApiService> apiService;

  @Inject
  ShopViewModel_AssistedFactory(Provider<ApiService> apiService) {
    this.apiService = apiService;
  }

  @Override
  public ShopViewModel create(SavedStateHandle arg0) {
    // The ViewModel is constructed from the ApiService alone, and the SavedStateHandle argument is
    // not passed along.
    return new ShopViewModel(apiService.get());
  }
}
