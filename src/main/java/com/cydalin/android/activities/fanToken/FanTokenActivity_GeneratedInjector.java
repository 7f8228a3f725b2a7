/*
 * Declares the hook that lets the dependency component inject fields into a FanTokenActivity.
 */
package com.cydalin.android.activities.fanToken;

public interface FanTokenActivity_GeneratedInjector {
  void injectFanTokenActivity(FanTokenActivity fanTokenActivity);
}
