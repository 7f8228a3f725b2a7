/*
 * Declares one method that takes a BrandLikeFragment so the dependency graph can inject its
 * members.
 */
package com.cydalin.android.activities.users;

public interface BrandLikeFragment_GeneratedInjector {
  void injectBrandLikeFragment(BrandLikeFragment brandLikeFragment);
}
