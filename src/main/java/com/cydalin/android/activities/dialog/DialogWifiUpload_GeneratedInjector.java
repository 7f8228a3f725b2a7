/*
 * Declares the hook a Dagger component implements to inject a DialogWifiUpload.
 */
package com.cydalin.android.activities.dialog;

public interface DialogWifiUpload_GeneratedInjector {
  void injectDialogWifiUpload(DialogWifiUpload dialogWifiUpload);
}
