/*
 * Declares the hook that lets the dependency component inject fields into a FeedFragment.
 */
package com.cydalin.android.activities.feed;

public interface FeedFragment_GeneratedInjector {
  void injectFeedFragment(FeedFragment feedFragment);
}
