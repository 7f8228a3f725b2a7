/*
 * Declares the hook a Dagger component implements to inject a CurrencyDialogFragment.
 */
package com.cydalin.android.activities.dialog;

public interface CurrencyDialogFragment_GeneratedInjector {
  void injectCurrencyDialogFragment(CurrencyDialogFragment currencyDialogFragment);
}
