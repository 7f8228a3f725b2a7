/*
 * Fills the loggedInUser field of a DraftActivity. injectMembers asks the stored provider for an
 * AppPreference at the moment of injection. It then hands that value to the static
 * injectLoggedInUser, which writes the field directly, so the field must not be private.
 */
package com.cydalin.android.activities.draft;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DraftActivity_MembersInjector implements MembersInjector<DraftActivity> {
  private final Provider<AppPreference> loggedInUserProvider;

  public DraftActivity_MembersInjector(Provider<AppPreference> loggedInUserProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
  }

  public static MembersInjector<DraftActivity> create(
      Provider<AppPreference> loggedInUserProvider) {
    return new DraftActivity_MembersInjector(loggedInUserProvider);
  }

  @Override
  public void injectMembers(DraftActivity instance) {
    // A fresh get() runs on every injection, so the provider's binding scope decides whether
    // separate activities share one AppPreference.
    injectLoggedInUser(instance, loggedInUserProvider.get());
  }

  public static void injectLoggedInUser(DraftActivity instance, AppPreference loggedInUser) {
    instance.loggedInUser = loggedInUser;
  }
}
