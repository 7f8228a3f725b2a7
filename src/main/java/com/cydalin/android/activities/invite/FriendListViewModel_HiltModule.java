/*
 * Dagger module that adds FriendListViewModel_AssistedFactory to the map of ViewModel assisted
 * factories, keyed by the view model's fully qualified class name.
 */
package com.cydalin.android.activities.invite;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

// Injection for com.cydalin.android.activities.invite.FriendListViewModel
@dagger.Module
public interface FriendListViewModel_HiltModule {
  /**
   * The key string must be kept equal to FriendListViewModel's fully qualified name if the class
   * is renamed or moved.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.invite.FriendListViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(FriendListViewModel_AssistedFactory factory);
}
