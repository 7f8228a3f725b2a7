/*
 * Adds UserListViewModel_AssistedFactory to the multibound view-model factory map, under the key
 * of UserListViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.users;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UserListViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.users.UserListViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(UserListViewModel_AssistedFactory factory);
}
