/*
 * Declares the one method a component calls to inject an InactiveReceiver's members.
 */
package com.cydalin.android.data.alarm;

public interface InactiveReceiver_GeneratedInjector {
  void injectInactiveReceiver(InactiveReceiver inactiveReceiver);
}
