/*
 * Builds VideoUploadViewModel instances for the view-model map that
 * VideoUploadViewModel_HiltModule binds under the view model's class name. It holds six providers
 * rather than the dependencies themselves, and calls get on them only inside create. Because of
 * that, each dependency is resolved when a view model is built, not when this factory is
 * constructed, and it arrives in whatever instance the graph's scoping yields at that moment.
 */
package com.cydalin.android.activities.upload.upload;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.domain.PostPresentUseCase;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.BrandRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class VideoUploadViewModel_AssistedFactory implements ViewModelAssistedFactory<VideoUploadViewModel> {
  private final Provider<Context> context;

  private final Provider<AppRepository> appRepository;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<PostPresentUseCase> postPresentUseCase;

  private final Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  VideoUploadViewModel_AssistedFactory(Provider<Context> context,
      Provider<AppRepository> appRepository, Provider<BrandRepository> brandRepository,
      Provider<PostPresentUseCase> postPresentUseCase,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase,
      Provider<ErrorMapper> errorMapper) {
    this.context = context;
    this.appRepository = appRepository;
    this.brandRepository = brandRepository;
    this.postPresentUseCase = postPresentUseCase;
    this.getSuggestHashTagUseCase = getSuggestHashTagUseCase;
    this.errorMapper = errorMapper;
  }

  @Override
  public VideoUploadViewModel create(SavedStateHandle arg0) {
    // The providers are read in the order the VideoUploadViewModel constructor takes them:
    // context, app repository, brand repository, post use case, hashtag use case, error mapper.
    // Any change to that constructor's parameters must be mirrored here.
    return new VideoUploadViewModel(context.get(), appRepository.get(), brandRepository.get(), postPresentUseCase.get(), getSuggestHashTagUseCase.get(), errorMapper.get());
  }
}
