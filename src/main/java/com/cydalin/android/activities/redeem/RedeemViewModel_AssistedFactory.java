/*
 * Creates RedeemViewModel instances for Hilt's ViewModel factory map from Providers of a Context,
 * the ApiService and AppPreference. These are the same dependencies DialogRedeemWithBodyViewModel
 * uses.
 */
package com.cydalin.android.activities.redeem;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RedeemViewModel_AssistedFactory implements ViewModelAssistedFactory<RedeemViewModel> {
  private final Provider<Context> context;

  private final Provider<ApiService> apiService;

  private final Provider<AppPreference> appPreference;

  @Inject
  RedeemViewModel_AssistedFactory(Provider<Context> context, Provider<ApiService> apiService,
      Provider<AppPreference> appPreference) {
    this.context = context;
    this.apiService = apiService;
    this.appPreference = appPreference;
  }

  @Override
  public RedeemViewModel create(SavedStateHandle arg0) {
    // Values come from the Providers on every create call; the SavedStateHandle argument is
    // dropped.
    return new RedeemViewModel(context.get(), apiService.get(), appPreference.get());
  }
}
