/*
 * Registers NotificationViewModel_AssistedFactory in Dagger's ViewModel factory map under the
 * ViewModel's fully qualified class name, so renaming or moving the class must change the key.
 */
package com.cydalin.android.activities.notification;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface NotificationViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.notification.NotificationViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(NotificationViewModel_AssistedFactory factory);
}
