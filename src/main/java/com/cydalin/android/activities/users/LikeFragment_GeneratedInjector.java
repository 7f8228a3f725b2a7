/*
 * Declares one method that takes a LikeFragment so the dependency graph can inject its members.
 */
package com.cydalin.android.activities.users;

public interface LikeFragment_GeneratedInjector {
  void injectLikeFragment(LikeFragment likeFragment);
}
