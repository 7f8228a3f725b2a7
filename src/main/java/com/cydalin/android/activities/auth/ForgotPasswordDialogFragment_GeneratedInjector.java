/*
 * Declares the one method through which Dagger injects ForgotPasswordDialogFragment's
 * dependencies.
 */
package com.cydalin.android.activities.auth;

public interface ForgotPasswordDialogFragment_GeneratedInjector {
  void injectForgotPasswordDialogFragment(
      ForgotPasswordDialogFragment forgotPasswordDialogFragment);
}
