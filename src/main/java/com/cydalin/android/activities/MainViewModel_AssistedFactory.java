/*
 * Builds MainViewModel for the view-model factory from four injected providers, one for each
 * constructor argument, and asks each provider again on every create call.
 */
package com.cydalin.android.activities;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.fcm.FcmRegistrationUseCase;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MainViewModel_AssistedFactory implements ViewModelAssistedFactory<MainViewModel> {
  /**
   * These are providers rather than instances, so a dependency is fetched only when a view model
   * is made. Whether get() gives a new object depends on the binding's scope.
   */
  private final Provider<AppRepository> appRepository;

  private final Provider<UserRepository> userRepository;

  private final Provider<FcmRegistrationUseCase> fcmRegistrationUseCase;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  MainViewModel_AssistedFactory(Provider<AppRepository> appRepository, Provider<UserRepository> userRepository, Provider<FcmRegistrationUseCase> fcmRegistrationUseCase, Provider<ErrorMapper> errorMapper) {
    this.appRepository = appRepository;
    this.userRepository = userRepository;
    this.fcmRegistrationUseCase = fcmRegistrationUseCase;
    this.errorMapper = errorMapper;
  }

  @Override
  public MainViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle is not passed on.
    return new MainViewModel(appRepository.get(), userRepository.get(), fcmRegistrationUseCase.get(), errorMapper.get());
  }
}
