/*
 * Supplies EditCaptionViewModel_AssistedFactory to the dependency graph. create stores the three
 * dependency providers, and get passes them on through newInstance. The static newInstance lets
 * callers build the assisted factory directly from providers. Both paths end in the same
 * package-private constructor.
 */
package com.cydalin.android.activities.editCaption;

import com.cydalin.android.data.domain.EditPresentCaptionUseCase;
import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.repository.BrandRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditCaptionViewModel_AssistedFactory_Factory implements Factory<EditCaptionViewModel_AssistedFactory> {
  private final Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private final Provider<EditPresentCaptionUseCase> editPresentCaptionUseCaseProvider;

  public EditCaptionViewModel_AssistedFactory_Factory(
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<EditPresentCaptionUseCase> editPresentCaptionUseCaseProvider) {
    this.getSuggestHashTagUseCaseProvider = getSuggestHashTagUseCaseProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
    this.editPresentCaptionUseCaseProvider = editPresentCaptionUseCaseProvider;
  }

  @Override
  public EditCaptionViewModel_AssistedFactory get() {
    // Hands over the providers themselves, not their values. The use cases and repository are
    // therefore resolved later, once per view model, rather than once here.
    return newInstance(getSuggestHashTagUseCaseProvider, brandRepositoryProvider, editPresentCaptionUseCaseProvider);
  }

  public static EditCaptionViewModel_AssistedFactory_Factory create(
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCaseProvider,
      Provider<BrandRepository> brandRepositoryProvider,
      Provider<EditPresentCaptionUseCase> editPresentCaptionUseCaseProvider) {
    // Only wraps the providers and resolves nothing, so create is cheap and can run while the
    // graph is still being assembled.
    return new EditCaptionViewModel_AssistedFactory_Factory(getSuggestHashTagUseCaseProvider, brandRepositoryProvider, editPresentCaptionUseCaseProvider);
  }

  /**
   * Lives in the same package as the assisted factory, which is why it can reach that class's
   * non-public constructor.
   */
  public static EditCaptionViewModel_AssistedFactory newInstance(
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase,
      Provider<BrandRepository> brandRepository,
      Provider<EditPresentCaptionUseCase> editPresentCaptionUseCase) {
    return new EditCaptionViewModel_AssistedFactory(getSuggestHashTagUseCase, brandRepository, editPresentCaptionUseCase);
  }
}
