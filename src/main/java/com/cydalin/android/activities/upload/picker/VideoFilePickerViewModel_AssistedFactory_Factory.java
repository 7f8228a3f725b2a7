/*
 * Dagger factory for the assisted factory: get and newInstance both wrap the stored
 * GalleryRepository provider in a new VideoFilePickerViewModel_AssistedFactory.
 */
package com.cydalin.android.activities.upload.picker;

import com.cydalin.android.data.repository.GalleryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoFilePickerViewModel_AssistedFactory_Factory implements Factory<VideoFilePickerViewModel_AssistedFactory> {
  private final Provider<GalleryRepository> repositoryProvider;

  public VideoFilePickerViewModel_AssistedFactory_Factory(
      Provider<GalleryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoFilePickerViewModel_AssistedFactory get() {
    // Passes the provider itself rather than a resolved repository, so the repository is fetched
    // only later, when the assisted factory creates a view model.
    return newInstance(repositoryProvider);
  }

  public static VideoFilePickerViewModel_AssistedFactory_Factory create(
      Provider<GalleryRepository> repositoryProvider) {
    return new VideoFilePickerViewModel_AssistedFactory_Factory(repositoryProvider);
  }

  public static VideoFilePickerViewModel_AssistedFactory newInstance(
      Provider<GalleryRepository> repository) {
    return new VideoFilePickerViewModel_AssistedFactory(repository);
  }
}
