/*
 * Registers VideoUploadViewModel_AssistedFactory in a Dagger map of view-model factories, keyed by
 * the fully qualified VideoUploadViewModel class name, so a lookup by that name yields this
 * factory.
 */
package com.cydalin.android.activities.upload.upload;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface VideoUploadViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.upload.upload.VideoUploadViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(VideoUploadViewModel_AssistedFactory factory);
}
