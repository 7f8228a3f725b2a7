/*
 * Holds one ApplicationComponentManager whose supplier builds the application-wide Dagger
 * component around this application. generatedComponent() hands that component out, and onCreate
 * casts it to PresentApplication_GeneratedInjector to fill the subclass's fields.
 */
package com.cydalin.android;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of PresentApplication: it builds the application component and injects the
 * application in onCreate, before PresentApplication reads its fields.
 */
public abstract class Hilt_PresentApplication extends Application implements GeneratedComponentManager<Object> {
  /**
   * The manager calls this supplier only when the component is first asked for through
   * generatedComponent(), so nothing is built before onCreate or another caller needs it.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerPresentApplication_HiltComponents_ApplicationC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_PresentApplication.this))
          .build();
    }
  });

  protected final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((PresentApplication_GeneratedInjector) generatedComponent()).injectPresentApplication(UnsafeCasts.<PresentApplication>unsafeCast(this));
    // This call comes after injection, so any code it reaches already sees the injected fields.
    super.onCreate();
  }
}
