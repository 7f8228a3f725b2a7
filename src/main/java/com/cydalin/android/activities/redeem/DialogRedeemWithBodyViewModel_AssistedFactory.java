/*
 * Creates DialogRedeemWithBodyViewModel instances for Hilt's ViewModel factory map. It holds
 * Providers for a Context, the ApiService and AppPreference.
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
public final class DialogRedeemWithBodyViewModel_AssistedFactory implements ViewModelAssistedFactory<DialogRedeemWithBodyViewModel> {
  /**
   * The fields keep Providers, so each dependency is resolved at creation time, not when this
   * factory is injected.
   */
  private final Provider<Context> context;

  private final Provider<ApiService> apiService;

  private final Provider<AppPreference> appPreference;

  @Inject
  DialogRedeemWithBodyViewModel_AssistedFactory(Provider<Context> context,
      Provider<ApiService> apiService, Provider<AppPreference> appPreference) {
    this.context = context;
    this.apiService = apiService;
    this.appPreference = appPreference;
  }

  @Override
  public DialogRedeemWithBodyViewModel create(SavedStateHandle arg0) {
    // A Context, an ApiService and an AppPreference are fetched on each create call; the
    // SavedStateHandle is not passed on.
    return new DialogRedeemWithBodyViewModel(context.get(), apiService.get(), appPreference.get());
  }
}
