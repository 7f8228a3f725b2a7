/*
 * Registers SettingViewModel_AssistedFactory in Dagger's map of ViewModel factories under the
 * ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.setting;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SettingViewModel_HiltModule {
  /**
   * The binding aliases the injected assisted factory into the map. The key string must match the
   * lookup name and must not repeat within the map.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.setting.SettingViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SettingViewModel_AssistedFactory factory);
}
