/*
 * Dagger factory for UploadVideoWorker_AssistedFactory. get and newInstance each construct a new
 * assisted factory around the same ApiUploadService provider, and create wraps a given provider
 * into this factory.
 */
package com.cydalin.android.data.workers;

import com.cydalin.android.data.network.ApiUploadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadVideoWorker_AssistedFactory_Factory implements Factory<UploadVideoWorker_AssistedFactory> {
  private final Provider<ApiUploadService> serviceProvider;

  public UploadVideoWorker_AssistedFactory_Factory(Provider<ApiUploadService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UploadVideoWorker_AssistedFactory get() {
    // Passes the provider itself rather than a resolved service, so the service is resolved later,
    // each time a worker is created.
    return newInstance(serviceProvider);
  }

  public static UploadVideoWorker_AssistedFactory_Factory create(
      Provider<ApiUploadService> serviceProvider) {
    return new UploadVideoWorker_AssistedFactory_Factory(serviceProvider);
  }

  public static UploadVideoWorker_AssistedFactory newInstance(Provider<ApiUploadService> service) {
    return new UploadVideoWorker_AssistedFactory(service);
  }
}
