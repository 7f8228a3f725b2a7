/*
 * Declares one method that takes a UserListActivity so the dependency graph can inject its
 * members.
 */
package com.cydalin.android.activities.users;

public interface UserListActivity_GeneratedInjector {
  void injectUserListActivity(UserListActivity userListActivity);
}
