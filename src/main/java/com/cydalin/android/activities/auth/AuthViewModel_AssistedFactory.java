/*
 * Builds AuthViewModel instances for the ViewModel factory map. It holds Providers for resources,
 * the auth and user repositories, and the error mapper. create resolves each Provider at call time
 * and passes the values to the ViewModel constructor in that order.
 */
package com.cydalin.android.activities.auth;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AuthViewModel_AssistedFactory implements ViewModelAssistedFactory<AuthViewModel> {
  private final Provider<Resources> resources;

  private final Provider<AuthRepository> authRepository;

  private final Provider<UserRepository> userRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  AuthViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<AuthRepository> authRepository, Provider<UserRepository> userRepository,
      Provider<ErrorMapper> errorMapper) {
    this.resources = resources;
    this.authRepository = authRepository;
    this.userRepository = userRepository;
    this.errorMapper = errorMapper;
  }

  @Override
  public AuthViewModel create(SavedStateHandle arg0) {
    // Calling get() here rather than in the constructor means each new ViewModel receives whatever
    // instance each binding yields at the moment of creation.
    return new AuthViewModel(resources.get(), authRepository.get(), userRepository.get(), errorMapper.get());
  }
}
