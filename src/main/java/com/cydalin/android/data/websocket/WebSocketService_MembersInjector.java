/*
 * Dagger MembersInjector that fills the loggedInUser field of WebSocketService. injectMembers
 * fetches an AppPreference from the provider and hands it to the static injectLoggedInUser, which
 * assigns the field directly. That direct access is why the field cannot be private.
 */
package com.cydalin.android.data.websocket;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebSocketService_MembersInjector implements MembersInjector<WebSocketService> {
  private final Provider<AppPreference> loggedInUserProvider;

  public WebSocketService_MembersInjector(Provider<AppPreference> loggedInUserProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
  }

  public static MembersInjector<WebSocketService> create(
      Provider<AppPreference> loggedInUserProvider) {
    return new WebSocketService_MembersInjector(loggedInUserProvider);
  }

  @Override
  public void injectMembers(WebSocketService instance) {
    // get() is called again on every injectMembers call, so which AppPreference instance arrives
    // depends on how the provider is scoped.
    injectLoggedInUser(instance, loggedInUserProvider.get());
  }

  public static void injectLoggedInUser(WebSocketService instance,
      AppPreference loggedInUser) {
    instance.loggedInUser = loggedInUser;
  }
}
