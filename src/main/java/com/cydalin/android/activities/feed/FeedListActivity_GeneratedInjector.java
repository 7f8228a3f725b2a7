/*
 * Declares the hook that lets the dependency component inject fields into a FeedListActivity.
 */
package com.cydalin.android.activities.feed;

public interface FeedListActivity_GeneratedInjector {
  void injectFeedListActivity(FeedListActivity feedListActivity);
}
