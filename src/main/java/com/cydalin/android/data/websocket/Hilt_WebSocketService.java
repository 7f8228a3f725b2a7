/*
 * Builds the service's Dagger component lazily on first use and injects the service with it during
 * onCreate.
 */
package com.cydalin.android.data.websocket;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of WebSocketService: injects it before super.onCreate.
 */
public abstract class Hilt_WebSocketService extends Service implements GeneratedComponentManager<Object> {
  /**
   * volatile, so the double-checked lock in componentManager never hands out a half-built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public void onCreate() {
    // Runs before super.onCreate, so subclass code that follows its own super.onCreate call
    // already sees injected fields.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Protected so a subclass can supply a different manager; componentManager calls it at most
   * once.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected final ServiceComponentManager componentManager() {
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
    ((WebSocketService_GeneratedInjector) generatedComponent()).injectWebSocketService(UnsafeCasts.<WebSocketService>unsafeCast(this));
  }
}
