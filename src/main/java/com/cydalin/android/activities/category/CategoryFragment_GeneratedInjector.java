/*
 * Declares the hook a Dagger component implements to inject a CategoryFragment.
 */
package com.cydalin.android.activities.category;

public interface CategoryFragment_GeneratedInjector {
  void injectCategoryFragment(CategoryFragment categoryFragment);
}
