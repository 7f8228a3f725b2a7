/*
 * Declares the members-injection method Dagger uses to fill a StartScreenActivity's injected
 * fields.
 */
package com.cydalin.android.activities.launch;

// Injection for com.cydalin.android.activities.launch.StartScreenActivity
public interface StartScreenActivity_GeneratedInjector {
  void injectStartScreenActivity(StartScreenActivity startScreenActivity);
}
