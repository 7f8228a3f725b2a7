/*
 * Creates CommentViewModel instances for Hilt's ViewModel factory from five Providers: Resources,
 * three repositories and an error mapper. The Providers are stored at injection, and each is
 * resolved only inside create. Dependencies are therefore fetched when a view model is built, not
 * when this factory is.
 */
package com.cydalin.android.activities.comment;

import android.content.res.Resources;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.PresentRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CommentViewModel_AssistedFactory implements ViewModelAssistedFactory<CommentViewModel> {
  private final Provider<Resources> resources;

  private final Provider<PresentRepository> presentRepository;

  private final Provider<UserRepository> userRepository;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  CommentViewModel_AssistedFactory(Provider<Resources> resources,
      Provider<PresentRepository> presentRepository, Provider<UserRepository> userRepository,
      Provider<BrandRepository> brandRepository, Provider<ErrorMapper> errorMapper) {
    this.resources = resources;
    this.presentRepository = presentRepository;
    this.userRepository = userRepository;
    this.brandRepository = brandRepository;
    this.errorMapper = errorMapper;
  }

  @Override
  public CommentViewModel create(SavedStateHandle arg0) {
    // The argument order must match CommentViewModel's constructor. The SavedStateHandle is not
    // passed on, and each Provider is asked for a value on every call.
    return new CommentViewModel(resources.get(), presentRepository.get(), userRepository.get(), brandRepository.get(), errorMapper.get());
  }
}
