/*
 * Fills the loggedInUser field of a FanWalletFragment. injectMembers resolves the stored
 * AppPreference provider at injection time. It passes the value to the static injectLoggedInUser,
 * which assigns the field directly, so the field must not be private.
 */
package com.cydalin.android.activities.fanToken;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FanWalletFragment_MembersInjector implements MembersInjector<FanWalletFragment> {
  private final Provider<AppPreference> loggedInUserProvider;

  public FanWalletFragment_MembersInjector(Provider<AppPreference> loggedInUserProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
  }

  public static MembersInjector<FanWalletFragment> create(
      Provider<AppPreference> loggedInUserProvider) {
    return new FanWalletFragment_MembersInjector(loggedInUserProvider);
  }

  @Override
  public void injectMembers(FanWalletFragment instance) {
    // The provider is consulted anew on each injection rather than cached in this injector.
    injectLoggedInUser(instance, loggedInUserProvider.get());
  }

  public static void injectLoggedInUser(FanWalletFragment instance, AppPreference loggedInUser) {
    instance.loggedInUser = loggedInUser;
  }
}
