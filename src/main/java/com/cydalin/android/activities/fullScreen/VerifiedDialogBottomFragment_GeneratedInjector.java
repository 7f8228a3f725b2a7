/*
 * Declares the one hook through which a VerifiedDialogBottomFragment receives its injected
 * members.
 */
package com.cydalin.android.activities.fullScreen;

public interface VerifiedDialogBottomFragment_GeneratedInjector {
  void injectVerifiedDialogBottomFragment(
      VerifiedDialogBottomFragment verifiedDialogBottomFragment);
}
