/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * SearchTagFragment instance.
 */
package com.cydalin.android.activities.search;

public interface SearchTagFragment_GeneratedInjector {
  void injectSearchTagFragment(SearchTagFragment searchTagFragment);
}
