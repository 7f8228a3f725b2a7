/*
 * Builds UploadVideoWorker instances for the Hilt WorkManager integration. WorkManager supplies
 * the context and parameters on each call, while the ApiUploadService comes from an injected
 * provider.
 */
package com.cydalin.android.data.workers;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;

import com.cydalin.android.data.network.ApiUploadService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class UploadVideoWorker_AssistedFactory implements WorkerAssistedFactory<UploadVideoWorker> {
  private final Provider<ApiUploadService> service;

  @Inject
  UploadVideoWorker_AssistedFactory(Provider<ApiUploadService> service) {
    this.service = service;
  }

  @Override
  public UploadVideoWorker create(Context context, WorkerParameters params) {
    // service.get() runs on every create call, so each worker receives whatever the provider
    // yields at that moment.
    return new UploadVideoWorker(context, params, service.get());
  }
}
