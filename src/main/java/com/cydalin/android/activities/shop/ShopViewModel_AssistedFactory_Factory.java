/*
 * Dagger factory for ShopViewModel_AssistedFactory. The create method wraps the ApiService
 * provider, and each get call produces a new assisted factory through newInstance, passing the
 * provider itself so ApiService is resolved per ViewModel rather than here.
 */
package com.cydalin.android.activities.shop;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopViewModel_AssistedFactory_Factory implements Factory<ShopViewModel_AssistedFactory> {
  private final Provider<ApiService> apiServiceProvider;

  public ShopViewModel_AssistedFactory_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ShopViewModel_AssistedFactory get() {
    // Nothing is cached, so every call returns a new assisted factory sharing one provider.
    return newInstance(apiServiceProvider);
  }

  public static ShopViewModel_AssistedFactory_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new ShopViewModel_AssistedFactory_Factory(apiServiceProvider);
  }

  /**
   * This is the construction path shared by get and by callers holding a provider directly.
   */
  public static ShopViewModel_AssistedFactory newInstance(Provider<ApiService> apiServiceProvider) {
    return new ShopViewModel_AssistedFactory(apiServiceProvider);
  }
}
