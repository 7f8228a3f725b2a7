/*
 * Declares one method that takes a UserPickActivity so the dependency graph can inject its
 * members.
 */
package com.cydalin.android.activities.userPick;

public interface UserPickActivity_GeneratedInjector {
  void injectUserPickActivity(UserPickActivity userPickActivity);
}
