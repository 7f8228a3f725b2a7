/*
 * Declares the one member-injection method through which a RegisterDialogFragment receives its
 * injected fields.
 */
package com.cydalin.android.activities.auth;

public interface RegisterDialogFragment_GeneratedInjector {
  void injectRegisterDialogFragment(RegisterDialogFragment registerDialogFragment);
}
