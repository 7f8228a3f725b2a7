/*
 * Fills the loggedInUser field of an AddEditWalletFragment. injectMembers obtains an AppPreference
 * from the stored provider when injection runs. It then passes the value to the static
 * injectLoggedInUser, which assigns the field directly, so the field must stay non-private.
 */
package com.cydalin.android.activities.fanToken;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddEditWalletFragment_MembersInjector implements MembersInjector<AddEditWalletFragment> {
  private final Provider<AppPreference> loggedInUserProvider;

  public AddEditWalletFragment_MembersInjector(Provider<AppPreference> loggedInUserProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
  }

  public static MembersInjector<AddEditWalletFragment> create(
      Provider<AppPreference> loggedInUserProvider) {
    return new AddEditWalletFragment_MembersInjector(loggedInUserProvider);
  }

  @Override
  public void injectMembers(AddEditWalletFragment instance) {
    // Resolves the provider on each injection, so a recreated fragment receives whatever instance
    // the binding currently yields.
    injectLoggedInUser(instance, loggedInUserProvider.get());
  }

  public static void injectLoggedInUser(AddEditWalletFragment instance,
      AppPreference loggedInUser) {
    instance.loggedInUser = loggedInUser;
  }
}
