/*
 * Declares one method that takes a LikesActivity so the dependency graph can inject its members.
 */
package com.cydalin.android.activities.users;

public interface LikesActivity_GeneratedInjector {
  void injectLikesActivity(LikesActivity likesActivity);
}
