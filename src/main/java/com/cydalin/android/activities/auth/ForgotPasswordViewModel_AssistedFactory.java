/*
 * Builds ForgotPasswordViewModel instances for the ViewModel factory map. It keeps Providers for
 * the auth repository, the error mapper and resources, and resolves all three in create.
 */
package com.cydalin.android.activities.auth;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ForgotPasswordViewModel_AssistedFactory implements ViewModelAssistedFactory<ForgotPasswordViewModel> {
  private final Provider<AuthRepository> authRepository;

  private final Provider<ErrorMapper> errorMapper;

  private final Provider<Resources> resources;

  @Inject
  ForgotPasswordViewModel_AssistedFactory(Provider<AuthRepository> authRepository,
      Provider<ErrorMapper> errorMapper, Provider<Resources> resources) {
    this.authRepository = authRepository;
    this.errorMapper = errorMapper;
    this.resources = resources;
  }

  @Override
  public ForgotPasswordViewModel create(SavedStateHandle arg0) {
    // Arguments follow the order auth repository, error mapper, resources, which differs from
    // AuthViewModel's order; each get() runs only when a ViewModel is created.
    return new ForgotPasswordViewModel(authRepository.get(), errorMapper.get(), resources.get());
  }
}
