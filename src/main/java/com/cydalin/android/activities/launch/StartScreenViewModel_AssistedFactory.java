/*
 * Builds a StartScreenViewModel for Hilt's ViewModel factory. It uses providers for a Context, the
 * API service, app preferences and the inactivity manager. None of these is resolved until create
 * runs. The SavedStateHandle given to create is not passed on.
 */
package com.cydalin.android.activities.launch;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.alarm.InactiveManager;
import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import javax.inject.Inject;
import javax.inject.Provider;

// Injection for com.cydalin.android.activities.launch.StartScreenViewModel
public final class StartScreenViewModel_AssistedFactory implements ViewModelAssistedFactory<StartScreenViewModel> {
  /**
   * Holding providers lets each create call get its dependencies from the graph at that moment.
   * Each binding's scope decides whether the instances are shared.
   */
  private final Provider<Context> context;

  private final Provider<ApiService> apiService;

  private final Provider<AppPreference> appPreference;

  private final Provider<InactiveManager> inactiveManager;

  @Inject
  StartScreenViewModel_AssistedFactory(Provider<Context> context, Provider<ApiService> apiService,
      Provider<AppPreference> appPreference, Provider<InactiveManager> inactiveManager) {
    this.context = context;
    this.apiService = apiService;
    this.appPreference = appPreference;
    this.inactiveManager = inactiveManager;
  }

  /**
   * Calls get on all four providers in the order of the StartScreenViewModel constructor's
   * parameters, and returns a new view model on each call.
   */
  @Override
  public StartScreenViewModel create(SavedStateHandle savedStateHandle) {
    return new StartScreenViewModel(context.get(), apiService.get(), appPreference.get(), inactiveManager.get());
  }
}
