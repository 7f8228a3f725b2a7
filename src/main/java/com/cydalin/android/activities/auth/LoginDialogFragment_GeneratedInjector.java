/*
 * Declares the one member-injection method through which a LoginDialogFragment receives its
 * injected fields.
 */
package com.cydalin.android.activities.auth;

public interface LoginDialogFragment_GeneratedInjector {
  void injectLoginDialogFragment(LoginDialogFragment loginDialogFragment);
}
