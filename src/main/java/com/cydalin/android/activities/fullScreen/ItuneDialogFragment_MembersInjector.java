/*
 * Injects an ApiItunesService into an ItuneDialogFragment by writing its apiService field
 * directly; injectMembers resolves the Provider and hands the result to the static
 * injectApiService.
 */
package com.cydalin.android.activities.fullScreen;

import com.cydalin.android.data.network.ApiItunesService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItuneDialogFragment_MembersInjector implements MembersInjector<ItuneDialogFragment> {
  private final Provider<ApiItunesService> apiServiceProvider;

  public ItuneDialogFragment_MembersInjector(Provider<ApiItunesService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ItuneDialogFragment> create(
      Provider<ApiItunesService> apiServiceProvider) {
    return new ItuneDialogFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ItuneDialogFragment instance) {
    // The Provider is resolved on every injection, so each fragment instance asks the graph for
    // the service again.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(ItuneDialogFragment instance,
      ApiItunesService apiService) {
    // Writing the field directly requires apiService to be non-private and reachable from this
    // package.
    instance.apiService = apiService;
  }
}
