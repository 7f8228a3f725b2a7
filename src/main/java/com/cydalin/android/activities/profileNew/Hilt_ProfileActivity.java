/*
 * Injects ProfileActivity at the start of onCreate and serves its view models through Hilt's
 * activity factory. The component comes from a manager that is built once, lazily, under a lock.
 * inject casts that component to this activity's injector.
 */
package com.cydalin.android.activities.profileNew;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of ProfileActivity: injects it before super.onCreate and makes its view models through the
 * component's factories.
 */
public abstract class Hilt_ProfileActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the manager written under the lock is visible to threads that read it without
   * the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate, so the injected fields are already set when the
    // AppCompatActivity onCreate runs.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected final ActivityComponentManager componentManager() {
    // Double-checked: the outer test avoids the lock after setup, and the inner test stops two
    // threads from building two managers.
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
    ((ProfileActivity_GeneratedInjector) generatedComponent()).injectProfileActivity(UnsafeCasts.<ProfileActivity>unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // Falls back to the AppCompatActivity default factory when Hilt gives none.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
