/*
 * Builds LoginAccountUnverifiedViewModel instances for the ViewModel factory map. It holds
 * Providers for the auth repository and the error mapper and resolves both only when create runs.
 */
package com.cydalin.android.activities.auth;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class LoginAccountUnverifiedViewModel_AssistedFactory implements ViewModelAssistedFactory<LoginAccountUnverifiedViewModel> {
  private final Provider<AuthRepository> authRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  LoginAccountUnverifiedViewModel_AssistedFactory(Provider<AuthRepository> authRepository,
      Provider<ErrorMapper> errorMapper) {
    this.authRepository = authRepository;
    this.errorMapper = errorMapper;
  }

  @Override
  public LoginAccountUnverifiedViewModel create(SavedStateHandle arg0) {
    // Each create call fetches the repository and mapper afresh from their Providers and passes
    // them in this order.
    return new LoginAccountUnverifiedViewModel(authRepository.get(), errorMapper.get());
  }
}
