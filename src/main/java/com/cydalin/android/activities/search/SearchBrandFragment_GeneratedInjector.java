/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * SearchBrandFragment instance.
 */
package com.cydalin.android.activities.search;

public interface SearchBrandFragment_GeneratedInjector {
  void injectSearchBrandFragment(SearchBrandFragment searchBrandFragment);
}
