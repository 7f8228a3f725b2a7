/*
 * Declares the one hook through which a FeedLanscapeFullScreenActivity receives its injected
 * members.
 */
package com.cydalin.android.activities.fullScreen;

public interface FeedLanscapeFullScreenActivity_GeneratedInjector {
  void injectFeedLanscapeFullScreenActivity(
      FeedLanscapeFullScreenActivity feedLanscapeFullScreenActivity);
}
