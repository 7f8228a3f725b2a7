/*
 * Declares the one hook through which a FeedFullScreenActivity receives its injected members.
 */
package com.cydalin.android.activities.fullScreen;

public interface FeedFullScreenActivity_GeneratedInjector {
  void injectFeedFullScreenActivity(FeedFullScreenActivity feedFullScreenActivity);
}
