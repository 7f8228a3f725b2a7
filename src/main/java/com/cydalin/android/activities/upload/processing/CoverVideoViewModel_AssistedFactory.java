/*
 * Builds CoverVideoViewModel instances for a string-keyed map of view model factories, giving each
 * one a Context taken from an injected provider.
 */
package com.cydalin.android.activities.upload.processing;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CoverVideoViewModel_AssistedFactory implements ViewModelAssistedFactory<CoverVideoViewModel> {
  /**
   * A Provider rather than a Context, so a context is fetched on every create call.
   */
  private final Provider<Context> context;

  @Inject
  CoverVideoViewModel_AssistedFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public CoverVideoViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle is ignored; only the context reaches the view model.
    return new CoverVideoViewModel(context.get());
  }
}
