/*
 * Builds SettingViewModel instances from four providers: an Android Context, user and app
 * repositories, and an error mapper. Every provider is resolved inside create, so each new
 * ViewModel receives whatever those bindings supply at that moment.
 */
package com.cydalin.android.activities.setting;

import android.content.Context;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.cydalin.android.data.network.ErrorMapper;
import com.cydalin.android.data.repository.AppRepository;
import com.cydalin.android.data.repository.UserRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SettingViewModel_AssistedFactory implements ViewModelAssistedFactory<SettingViewModel> {
  /**
   * The Context arrives through a provider like the other dependencies, so which Context is
   * supplied depends on the component's binding, not on this class.
   */
  private final Provider<Context> context;

  private final Provider<UserRepository> userRepository;

  private final Provider<AppRepository> appRepository;

  private final Provider<ErrorMapper> errorMapper;

  @Inject
  SettingViewModel_AssistedFactory(Provider<Context> context,
      Provider<UserRepository> userRepository, Provider<AppRepository> appRepository,
      Provider<ErrorMapper> errorMapper) {
    this.context = context;
    this.userRepository = userRepository;
    this.appRepository = appRepository;
    this.errorMapper = errorMapper;
  }

  @Override
  public SettingViewModel create(SavedStateHandle arg0) {
    // Argument order matches the SettingViewModel constructor: context, user repository, app
    // repository, error mapper. Changing either side alone would break compilation or mismatch
    // arguments.
    return new SettingViewModel(context.get(), userRepository.get(), appRepository.get(), errorMapper.get());
  }
}
