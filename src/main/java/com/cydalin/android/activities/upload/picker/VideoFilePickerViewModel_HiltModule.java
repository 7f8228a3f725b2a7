/*
 * Dagger module that registers the assisted factory in the ViewModel factory map.
 */
package com.cydalin.android.activities.upload.picker;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface VideoFilePickerViewModel_HiltModule {
  /**
   * The map key is the view model's fully qualified class name, as a string.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.upload.picker.VideoFilePickerViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      VideoFilePickerViewModel_AssistedFactory factory);
}
