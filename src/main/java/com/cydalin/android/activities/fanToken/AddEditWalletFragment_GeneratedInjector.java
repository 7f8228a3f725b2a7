/*
 * Declares the hook that lets the dependency component inject fields into an
 * AddEditWalletFragment.
 */
package com.cydalin.android.activities.fanToken;

public interface AddEditWalletFragment_GeneratedInjector {
  void injectAddEditWalletFragment(AddEditWalletFragment addEditWalletFragment);
}
