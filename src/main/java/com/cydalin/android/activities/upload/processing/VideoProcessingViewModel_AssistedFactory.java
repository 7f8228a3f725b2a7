/*
 * Builds VideoProcessingViewModel instances from a Context provider; the view-model module binds
 * this factory under the view model's class name.
 */
package com.cydalin.android.activities.upload.processing;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

public final class VideoProcessingViewModel_AssistedFactory implements ViewModelAssistedFactory<VideoProcessingViewModel> {
  /**
   * Asked for a Context on each create call rather than holding one Context.
   */
  private final Provider<Context> context;

  @Inject
  VideoProcessingViewModel_AssistedFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public VideoProcessingViewModel create(SavedStateHandle arg0) {
    return new VideoProcessingViewModel(context.get());
  }
}
