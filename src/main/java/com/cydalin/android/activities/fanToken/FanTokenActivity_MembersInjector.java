/*
 * Fills two fields of a FanTokenActivity, loggedInUser and apiService. injectMembers resolves each
 * provider in turn and routes the value through its own static setter. Each setter assigns the
 * field directly. The setters are independent, so either can be called alone, for example by a
 * test.
 */
package com.cydalin.android.activities.fanToken;

import com.cydalin.android.data.network.ApiService;
import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FanTokenActivity_MembersInjector implements MembersInjector<FanTokenActivity> {
  private final Provider<AppPreference> loggedInUserProvider;

  /**
   * Kept as a separate provider from the preference one, so the two dependencies can have
   * different scopes.
   */
  private final Provider<ApiService> apiServiceProvider;

  public FanTokenActivity_MembersInjector(Provider<AppPreference> loggedInUserProvider,
      Provider<ApiService> apiServiceProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<FanTokenActivity> create(
      Provider<AppPreference> loggedInUserProvider, Provider<ApiService> apiServiceProvider) {
    return new FanTokenActivity_MembersInjector(loggedInUserProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(FanTokenActivity instance) {
    // The preference is injected before the API service. Neither assignment reads the other field,
    // so this order carries no dependency between them.
    injectLoggedInUser(instance, loggedInUserProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectLoggedInUser(FanTokenActivity instance, AppPreference loggedInUser) {
    instance.loggedInUser = loggedInUser;
  }

  /**
   * Writes straight to the field, replacing any value already set.
   */
  public static void injectApiService(FanTokenActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
