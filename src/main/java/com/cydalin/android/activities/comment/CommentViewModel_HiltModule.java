/*
 * Registers CommentViewModel_AssistedFactory in a Dagger map keyed by the view model's class name,
 * so a lookup by that name finds this factory.
 */
package com.cydalin.android.activities.comment;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CommentViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.activities.comment.CommentViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(CommentViewModel_AssistedFactory factory);
}
