/*
 * Declares the members-injection method Dagger uses to fill a FriendListFragment's injected
 * fields.
 */
package com.cydalin.android.activities.invite;

// Injection for com.cydalin.android.activities.invite.FriendListFragment
public interface FriendListFragment_GeneratedInjector {
  void injectFriendListFragment(FriendListFragment friendListFragment);
}
