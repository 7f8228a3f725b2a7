/*
 * Declares the one hook through which an ItuneDialogFragment receives its injected members.
 */
package com.cydalin.android.activities.fullScreen;

public interface ItuneDialogFragment_GeneratedInjector {
  void injectItuneDialogFragment(ItuneDialogFragment ituneDialogFragment);
}
