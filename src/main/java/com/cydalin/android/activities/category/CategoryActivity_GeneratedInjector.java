/*
 * Declares the hook a Dagger component implements to inject a CategoryActivity.
 */
package com.cydalin.android.activities.category;

public interface CategoryActivity_GeneratedInjector {
  void injectCategoryActivity(CategoryActivity categoryActivity);
}
