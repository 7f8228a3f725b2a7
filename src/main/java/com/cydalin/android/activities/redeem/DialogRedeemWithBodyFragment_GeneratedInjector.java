/*
 * Declares the method through which Dagger fills DialogRedeemWithBodyFragment's injected members.
 */
package com.cydalin.android.activities.redeem;

public interface DialogRedeemWithBodyFragment_GeneratedInjector {
  void injectDialogRedeemWithBodyFragment(DialogRedeemWithBodyFragment dialogRedeemWithBodyFragment);
}
