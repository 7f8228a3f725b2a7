/*
 * Declares the method through which Dagger fills DialogClaimVideoFragment's injected members.
 */
package com.cydalin.android.activities.profileNew;

public interface DialogClaimVideoFragment_GeneratedInjector {
  void injectDialogClaimVideoFragment(DialogClaimVideoFragment dialogClaimVideoFragment);
}
