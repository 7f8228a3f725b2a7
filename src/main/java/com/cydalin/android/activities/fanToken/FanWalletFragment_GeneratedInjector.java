/*
 * Declares the hook that lets the dependency component inject fields into a FanWalletFragment.
 */
package com.cydalin.android.activities.fanToken;

public interface FanWalletFragment_GeneratedInjector {
  void injectFanWalletFragment(FanWalletFragment fanWalletFragment);
}
