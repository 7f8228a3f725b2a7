/*
 * Fills a PresentApplication's workerFactory and okHttpClient fields from two Providers held since
 * construction. injectMembers calls get() on each provider every time it runs, so whether the
 * instances are shared depends on the providers' scope.
 */
package com.cydalin.android;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PresentApplication_MembersInjector implements MembersInjector<PresentApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PresentApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<PresentApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PresentApplication_MembersInjector(workerFactoryProvider, okHttpClientProvider);
  }

  /**
   * The worker factory is assigned before the HTTP client. A provider that throws leaves the
   * fields after it unset.
   */
  @Override
  public void injectMembers(PresentApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * Static setters write a single field directly, so callers can inject one dependency without the
   * providers.
   */
  public static void injectWorkerFactory(PresentApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectOkHttpClient(PresentApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
