/*
 * Declares the one hook through which a FanfareMusicActivity receives its injected members.
 */
package com.cydalin.android.activities.fullScreen;

public interface FanfareMusicActivity_GeneratedInjector {
  void injectFanfareMusicActivity(FanfareMusicActivity fanfareMusicActivity);
}
