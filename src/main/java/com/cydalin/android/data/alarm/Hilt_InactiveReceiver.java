/*
 * Injects InactiveReceiver's fields from the component found through the Context given to
 * onReceive; no component manager is kept between broadcasts.
 */
package com.cydalin.android.data.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of InactiveReceiver: injects it at the start of each onReceive.
 */
public abstract class Hilt_InactiveReceiver extends BroadcastReceiver {
  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    ((InactiveReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectInactiveReceiver(UnsafeCasts.<InactiveReceiver>unsafeCast(this));
  }
}
