/*
 * Builds UserListViewModel instances for the view-model map keyed by its class name. It stores
 * providers for Resources and UserRepository and calls get on both only inside create, so neither
 * is resolved until a UserListViewModel is constructed. The order, resources first, follows the
 * UserListViewModel constructor.
 */
package com.cydalin.android.activities.users;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class UserListViewModel_AssistedFactory implements ViewModelAssistedFactory<UserListViewModel> {
  private final Provider<Resources> resources;

  private final Provider<UserRepository> userRepository;

  @Inject
  UserListViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<UserRepository> userRepository) {
    this.resources = resources;
    this.userRepository = userRepository;
  }

  @Override
  public UserListViewModel create(SavedStateHandle arg0) {
    return new UserListViewModel(resources.get(), userRepository.get());
  }
}
