/*
 * Declares the one method through which an FcmMessagingService instance receives its injected
 * dependencies.
 */
package com.cydalin.android.data.fcm;

public interface FcmMessagingService_GeneratedInjector {
  void injectFcmMessagingService(FcmMessagingService fcmMessagingService);
}
