/*
 * Registers EditCaptionViewModel_AssistedFactory in the string-keyed map of view model factories
 * that Hilt consults when an EditCaptionViewModel is requested.
 */
package com.cydalin.android.activities.editCaption;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface EditCaptionViewModel_HiltModule {
  /**
   * The key is the view model's fully qualified class name, so moving or renaming
   * EditCaptionViewModel requires changing this string too.
   */
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.editCaption.EditCaptionViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(EditCaptionViewModel_AssistedFactory factory);
}
