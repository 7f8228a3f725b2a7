/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * SearchActivity instance.
 */
package com.cydalin.android.activities.search;

public interface SearchActivity_GeneratedInjector {
  void injectSearchActivity(SearchActivity searchActivity);
}
