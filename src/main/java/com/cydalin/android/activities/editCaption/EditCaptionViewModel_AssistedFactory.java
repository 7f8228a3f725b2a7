/*
 * Builds EditCaptionViewModel instances for the Hilt view model factory. It holds one provider per
 * dependency and resolves all three only when create runs. Each view model therefore receives
 * whatever instances the providers return at that moment.
 */
package com.cydalin.android.activities.editCaption;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.EditPresentCaptionUseCase;
import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.repository.BrandRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class EditCaptionViewModel_AssistedFactory implements ViewModelAssistedFactory<EditCaptionViewModel> {
  private final Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<EditPresentCaptionUseCase> editPresentCaptionUseCase;

  @Inject
  EditCaptionViewModel_AssistedFactory(
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase,
      Provider<BrandRepository> brandRepository,
      Provider<EditPresentCaptionUseCase> editPresentCaptionUseCase) {
    this.getSuggestHashTagUseCase = getSuggestHashTagUseCase;
    this.brandRepository = brandRepository;
    this.editPresentCaptionUseCase = editPresentCaptionUseCase;
  }

  @Override
  public EditCaptionViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle argument is never used. Each call pulls the hashtag use case, the brand
    // repository and the caption use case, in that order, to match the view model constructor.
    return new EditCaptionViewModel(getSuggestHashTagUseCase.get(), brandRepository.get(), editPresentCaptionUseCase.get());
  }
}
