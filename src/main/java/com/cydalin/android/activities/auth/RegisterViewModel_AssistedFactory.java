/*
 * Builds RegisterViewModel instances for the view model factory map. It holds one Provider per
 * constructor dependency instead of resolved objects. Dagger supplies the four providers through
 * the @Inject constructor. Each create call resolves them at that moment, so the repositories,
 * error mapper and Resources come from their bindings at creation time, not when this factory was
 * built.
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

public final class RegisterViewModel_AssistedFactory implements ViewModelAssistedFactory<RegisterViewModel> {
  private final Provider<AuthRepository> authRepository;

  private final Provider<UserRepository> userRepository;

  private final Provider<ErrorMapper> errorMapper;

  private final Provider<Resources> resources;

  @Inject
  RegisterViewModel_AssistedFactory(Provider<AuthRepository> authRepository,
      Provider<UserRepository> userRepository, Provider<ErrorMapper> errorMapper,
      Provider<Resources> resources) {
    this.authRepository = authRepository;
    this.userRepository = userRepository;
    this.errorMapper = errorMapper;
    this.resources = resources;
  }

  @Override
  public RegisterViewModel create(SavedStateHandle arg0) {
    // The argument order must match RegisterViewModel's constructor: auth repository, user
    // repository, error mapper, resources.
    return new RegisterViewModel(authRepository.get(), userRepository.get(), errorMapper.get(), resources.get());
  }
}
