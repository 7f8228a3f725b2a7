/*
 * Registers ShopViewModel_AssistedFactory in Dagger's map of ViewModel factories, keyed by the
 * ViewModel's fully qualified class name.
 */
package com.cydalin.android.activities.shop;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ShopViewModel_HiltModule {
  /**
   * The entry is the injected assisted factory itself. Its key must match the lookup name and be
   * unique within the map.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.shop.ShopViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ShopViewModel_AssistedFactory factory);
}
