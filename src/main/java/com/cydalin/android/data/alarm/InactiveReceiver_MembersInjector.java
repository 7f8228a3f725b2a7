/*
 * Dagger members injector for InactiveReceiver: it does not construct the receiver, but takes an
 * existing instance and fills its appPreference field from the stored provider.
 */
package com.cydalin.android.data.alarm;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InactiveReceiver_MembersInjector implements MembersInjector<InactiveReceiver> {
  private final Provider<AppPreference> appPreferenceProvider;

  public InactiveReceiver_MembersInjector(Provider<AppPreference> appPreferenceProvider) {
    this.appPreferenceProvider = appPreferenceProvider;
  }

  public static MembersInjector<InactiveReceiver> create(
      Provider<AppPreference> appPreferenceProvider) {
    return new InactiveReceiver_MembersInjector(appPreferenceProvider);
  }

  /**
   * Resolves the provider at injection time, so each call hands over whatever AppPreference the
   * provider yields at that moment.
   */
  @Override
  public void injectMembers(InactiveReceiver instance) {
    injectAppPreference(instance, appPreferenceProvider.get());
  }

  /**
   * Writes the field directly, so appPreference must be non-private and reachable from this
   * package.
   */
  public static void injectAppPreference(InactiveReceiver instance, AppPreference appPreference) {
    instance.appPreference = appPreference;
  }
}
