/*
 * Hilt assisted factory that builds VideoFilePickerViewModel instances for the ViewModel factory
 * map.
 */
package com.cydalin.android.activities.upload.picker;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.GalleryRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class VideoFilePickerViewModel_AssistedFactory implements ViewModelAssistedFactory<VideoFilePickerViewModel> {
  private final Provider<GalleryRepository> repository;

  @Inject
  VideoFilePickerViewModel_AssistedFactory(Provider<GalleryRepository> repository) {
    this.repository = repository;
  }

  @Override
  public VideoFilePickerViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle is ignored; each call fetches a GalleryRepository from the provider and
    // passes it to the constructor.
    return new VideoFilePickerViewModel(repository.get());
  }
}
