/*
 * Declares the one method through which Dagger injects LoginAccountUnverifiedDialogFragment's
 * dependencies.
 */
package com.cydalin.android.activities.auth;

public interface LoginAccountUnverifiedDialogFragment_GeneratedInjector {
  void injectLoginAccountUnverifiedDialogFragment(
      LoginAccountUnverifiedDialogFragment loginAccountUnverifiedDialogFragment);
}
