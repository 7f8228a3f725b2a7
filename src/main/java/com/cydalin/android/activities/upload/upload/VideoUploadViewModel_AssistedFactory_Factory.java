/*
 * Supplies VideoUploadViewModel_AssistedFactory to Dagger through its Factory interface. The
 * static create stores six providers without resolving any of them, and get hands those same
 * providers to newInstance. newInstance then calls the package-private constructor of
 * VideoUploadViewModel_AssistedFactory, which it can reach because both classes share this
 * package. No dependency is fetched at any of these steps; resolution waits until the assisted
 * factory's create runs.
 */
package com.cydalin.android.activities.upload.upload;

import android.content.Context;

import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.domain.PostPresentUseCase;
import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.BrandRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoUploadViewModel_AssistedFactory_Factory implements Factory<VideoUploadViewModel_AssistedFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<PostPresentUseCase> postPresentUseCaseProvider;

  private final Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public VideoUploadViewModel_AssistedFactory_Factory(Provider<Context> contextProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<PostPresentUseCase> postPresentUseCaseProvider,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.contextProvider = contextProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.postPresentUseCaseProvider = postPresentUseCaseProvider;
    this.getSuggestHashTagUseCaseProvider = getSuggestHashTagUseCaseProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public VideoUploadViewModel_AssistedFactory get() {
    return newInstance(contextProvider, appRepositoryProvider, brandRepositoryProvider, postPresentUseCaseProvider, getSuggestHashTagUseCaseProvider, errorMapperProvider);
  }

  /**
   * Static entry point that only wraps the six providers in a new Factory. It calls get on none of
   * them, so nothing is resolved at this stage and the order of arguments must match the
   * constructor.
   */
  public static VideoUploadViewModel_AssistedFactory_Factory create(
      Provider<Context> contextProvider, Provider<AppRepository> appRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<PostPresentUseCase> postPresentUseCaseProvider,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new VideoUploadViewModel_AssistedFactory_Factory(contextProvider, appRepositoryProvider, brandRepositoryProvider, postPresentUseCaseProvider, getSuggestHashTagUseCaseProvider, errorMapperProvider);
  }

  /**
   * Usable without an instance of this class: given the six providers, it builds the assisted
   * factory directly. The argument order, from context through errorMapper, matches that class's
   * package-private constructor.
   */
  public static VideoUploadViewModel_AssistedFactory newInstance(Provider<Context> context,
      Provider<AppRepository> appRepository, Provider<BrandRepository> brandRepository,
      Provider<PostPresentUseCase> postPresentUseCase,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase,
      Provider<ErrorMapper> errorMapper) {
    return new VideoUploadViewModel_AssistedFactory(context, appRepository, brandRepository, postPresentUseCase, getSuggestHashTagUseCase, errorMapper);
  }
}
