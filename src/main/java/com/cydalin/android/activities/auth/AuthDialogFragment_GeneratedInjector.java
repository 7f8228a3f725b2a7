/*
 * Declares the one method through which Dagger injects AuthDialogFragment's dependencies.
 */
package com.cydalin.android.activities.auth;

public interface AuthDialogFragment_GeneratedInjector {
  void injectAuthDialogFragment(AuthDialogFragment authDialogFragment);
}
