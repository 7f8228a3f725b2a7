/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * SearchUserFragment instance.
 */
package com.cydalin.android.activities.search;

public interface SearchUserFragment_GeneratedInjector {
  void injectSearchUserFragment(SearchUserFragment searchUserFragment);
}
