/*
 * Declares the entry point through which Dagger injects a NotificationsFragment.
 */
package com.cydalin.android.activities.notification;

public interface NotificationsFragment_GeneratedInjector {
  void injectNotificationsFragment(NotificationsFragment notificationsFragment);
}
