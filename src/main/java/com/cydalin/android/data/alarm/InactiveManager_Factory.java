/*
 * Dagger factory that builds InactiveManager objects, pulling an AppPreference from the held
 * provider when a manager is requested rather than when the factory itself is created.
 */
package com.cydalin.android.data.alarm;

import com.cydalin.android.data.pref.AppPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InactiveManager_Factory implements Factory<InactiveManager> {
  private final Provider<AppPreference> appPreferenceProvider;

  public InactiveManager_Factory(Provider<AppPreference> appPreferenceProvider) {
    this.appPreferenceProvider = appPreferenceProvider;
  }

  /**
   * Each call asks the provider again and constructs a new manager, so two calls never return the
   * same InactiveManager object.
   */
  @Override
  public InactiveManager get() {
    return newInstance(appPreferenceProvider.get());
  }

  public static InactiveManager_Factory create(Provider<AppPreference> appPreferenceProvider) {
    return new InactiveManager_Factory(appPreferenceProvider);
  }

  /**
   * Static path for callers that already hold an AppPreference and need no provider.
   */
  public static InactiveManager newInstance(AppPreference appPreference) {
    return new InactiveManager(appPreference);
  }
}
