/*
 * Creates a FriendListViewModel for Hilt's ViewModel factory. It uses providers of a Context and
 * two repositories, all resolved at each create call. The SavedStateHandle argument is not used.
 */
package com.cydalin.android.activities.invite;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.AuthRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

// Injection for com.cydalin.android.activities.invite.FriendListViewModel
public final class FriendListViewModel_AssistedFactory implements ViewModelAssistedFactory<FriendListViewModel> {
  /**
   * Which Context this supplies depends on the binding in the graph, not on this class.
   */
  private final Provider<Context> context;

  private final Provider<UserRepository> userRepository;

  private final Provider<AuthRepository> authRepository;

  @Inject
  FriendListViewModel_AssistedFactory(Provider<Context> context,
      Provider<UserRepository> userRepository, Provider<AuthRepository> authRepository) {
    this.context = context;
    this.userRepository = userRepository;
    this.authRepository = authRepository;
  }

  @Override
  public FriendListViewModel create(SavedStateHandle savedStateHandle) {
    // Calls get on each provider in the order of the FriendListViewModel constructor's parameters.
    return new FriendListViewModel(context.get(), userRepository.get(), authRepository.get());
  }
}
