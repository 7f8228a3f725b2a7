/*
 * Connects FcmMessagingService to its service component. The component manager is created lazily,
 * at most once per instance, and generatedComponent and inject go through it. Fields are injected
 * before FirebaseMessagingService's own onCreate runs.
 */
package com.cydalin.android.data.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of FcmMessagingService: injects it before super.onCreate.
 */
public abstract class Hilt_FcmMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
  /**
   * volatile so the manager built under the lock is seen complete by threads reading without it.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public void onCreate() {
    // Injecting before super.onCreate means fields are set before the service's own startup and
    // before any later callback such as a received message.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected final ServiceComponentManager componentManager() {
    // Double-checked: once set, the field is read without locking, and the inner test prevents a
    // second manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    ((FcmMessagingService_GeneratedInjector) generatedComponent()).injectFcmMessagingService(UnsafeCasts.<FcmMessagingService>unsafeCast(this));
  }
}
