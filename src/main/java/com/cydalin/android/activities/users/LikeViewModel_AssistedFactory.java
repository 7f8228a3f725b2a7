/*
 * Builds LikeViewModel instances for the view-model map keyed by its class name. It keeps
 * providers for Resources, UserRepository and BrandRepository and resolves all three only inside
 * create. They are passed in that order, which must match the LikeViewModel constructor.
 */
package com.cydalin.android.activities.users;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class LikeViewModel_AssistedFactory implements ViewModelAssistedFactory<LikeViewModel> {
  private final Provider<Resources> resources;

  private final Provider<UserRepository> userRepository;

  private final Provider<BrandRepository> brandRepository;

  @Inject
  LikeViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<UserRepository> userRepository, Provider<BrandRepository> brandRepository) {
    this.resources = resources;
    this.userRepository = userRepository;
    this.brandRepository = brandRepository;
  }

  @Override
  public LikeViewModel create(SavedStateHandle arg0) {
    // Each creation asks every provider again, so the view model receives whatever instances the
    // graph's scoping gives at that moment.
    return new LikeViewModel(resources.get(), userRepository.get(), brandRepository.get());
  }
}
