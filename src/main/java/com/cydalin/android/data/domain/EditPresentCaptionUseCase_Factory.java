/*
 * Supplies EditPresentCaptionUseCase instances to Dagger by holding a Provider of ApiService and
 * putting off the lookup of that service until an instance is requested.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditPresentCaptionUseCase_Factory implements Factory<EditPresentCaptionUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public EditPresentCaptionUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Nothing is cached here: two calls yield two distinct use case objects, which share one
   * ApiService only if the provider returns the same one.
   */
  @Override
  public EditPresentCaptionUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static EditPresentCaptionUseCase_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new EditPresentCaptionUseCase_Factory(apiServiceProvider);
  }

  /**
   * Constructs directly from a given service, with no provider involved.
   */
  public static EditPresentCaptionUseCase newInstance(ApiService apiService) {
    return new EditPresentCaptionUseCase(apiService);
  }
}
