/*
 * Declares the method through which Dagger fills RedeemActivity's injected members.
 */
package com.cydalin.android.activities.redeem;

public interface RedeemActivity_GeneratedInjector {
  void injectRedeemActivity(RedeemActivity redeemActivity);
}
