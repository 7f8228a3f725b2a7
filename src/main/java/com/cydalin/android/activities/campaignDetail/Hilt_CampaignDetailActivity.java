/*
 * Ties CampaignDetailActivity to its injection component before BaseActivity's setup runs.
 * onCreate calls inject, which reaches the component through one lazily built
 * ActivityComponentManager and has it fill the activity's members. View models then come from the
 * component's factory when one is given.
 */
package com.cydalin.android.activities.campaignDetail;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.cydalin.android.activities.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The Hilt base of CampaignDetailActivity: injects it before super.onCreate and makes its view models through the
 * component's factories.
 */
public abstract class Hilt_CampaignDetailActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection has to precede super.onCreate, since BaseActivity's onCreate and any fragments it
    // restores may already use injected members.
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
    // The unlocked check is the fast path; the locked second check makes sure only one manager is
    // ever stored, even under concurrent first calls.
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
    ((CampaignDetailActivity_GeneratedInjector) generatedComponent()).injectCampaignDetailActivity(UnsafeCasts.<CampaignDetailActivity>unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    // Without a component factory, the one inherited from BaseActivity's chain is returned.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
