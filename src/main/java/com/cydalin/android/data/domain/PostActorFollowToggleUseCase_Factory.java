/*
 * Creates PostActorFollowToggleUseCase objects for Dagger, holding an ApiService provider that is
 * not consulted until an instance is requested.
 */
package com.cydalin.android.data.domain;

import com.cydalin.android.data.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostActorFollowToggleUseCase_Factory implements Factory<PostActorFollowToggleUseCase> {
  private final Provider<ApiService> apiServiceProvider;

  public PostActorFollowToggleUseCase_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Looks up ApiService on every call and returns a distinct use case each time, so results from
   * separate calls are never the same object.
   */
  @Override
  public PostActorFollowToggleUseCase get() {
    return newInstance(apiServiceProvider.get());
  }

  public static PostActorFollowToggleUseCase_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new PostActorFollowToggleUseCase_Factory(apiServiceProvider);
  }

  /**
   * Static constructor path for a caller that already has an ApiService.
   */
  public static PostActorFollowToggleUseCase newInstance(ApiService apiService) {
    return new PostActorFollowToggleUseCase(apiService);
  }
}
