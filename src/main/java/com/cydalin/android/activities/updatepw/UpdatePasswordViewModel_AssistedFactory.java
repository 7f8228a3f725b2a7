/*
 * Builds UpdatePasswordViewModel instances through the ViewModelAssistedFactory contract. It holds
 * Providers for Resources, AuthRepository and ErrorMapper rather than resolved values, and
 * resolves each one only when create runs.
 */
package com.cydalin.android.activities.updatepw;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AuthRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class UpdatePasswordViewModel_AssistedFactory implements ViewModelAssistedFactory<UpdatePasswordViewModel> {
  private final Provider<Resources> resources;

  private final Provider<AuthRepository> authRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  UpdatePasswordViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<AuthRepository> authRepository, Provider<ErrorMapper> errorMapper) {
    this.resources = resources;
    this.authRepository = authRepository;
    this.errorMapper = errorMapper;
  }

  /**
   * The SavedStateHandle argument is ignored. Each call asks all three providers again, so whether
   * the view model gets new or shared dependencies depends on how Dagger scopes them.
   */
  @Override
  public UpdatePasswordViewModel create(SavedStateHandle arg0) {
    return new UpdatePasswordViewModel(resources.get(), authRepository.get(), errorMapper.get());
  }
}
