/*
 * The component implements this interface; Hilt_MainActivity casts to it to fill MainActivity's
 * fields.
 */
package com.cydalin.android.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
