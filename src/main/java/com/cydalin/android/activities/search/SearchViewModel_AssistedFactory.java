/*
 * Builds SearchViewModel instances from three injected providers: users, brands and the hashtag
 * suggestion use case. Each provider is resolved inside create, so the repositories and use case
 * are obtained per ViewModel rather than fixed when the factory is constructed.
 */
package com.cydalin.android.activities.search;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.domain.GetSuggestHashTagUseCase;
import com.cydalin.android.data.repository.BrandRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SearchViewModel_AssistedFactory implements ViewModelAssistedFactory<SearchViewModel> {
  /**
   * All three fields are set once in the constructor and only read in create, so one factory can
   * serve many ViewModel creations.
   */
  private final Provider<UserRepository> userRepository;

  private final Provider<BrandRepository> brandRepository;

  private final Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase;

  @Inject
  SearchViewModel_AssistedFactory(Provider<UserRepository> userRepository,
      Provider<BrandRepository> brandRepository,
      Provider<GetSuggestHashTagUseCase> getSuggestHashTagUseCase) {
    this.userRepository = userRepository;
    this.brandRepository = brandRepository;
    this.getSuggestHashTagUseCase = getSuggestHashTagUseCase;
  }

  @Override
  public SearchViewModel create(SavedStateHandle arg0) {
    // Arguments follow the SearchViewModel constructor order of user repository, brand repository,
    // then use case. Reordering the constructor's parameters without changing this call would fail
    // to compile or swap arguments of the same type.
    return new SearchViewModel(userRepository.get(), brandRepository.get(), getSuggestHashTagUseCase.get());
  }
}
