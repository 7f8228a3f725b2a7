/*
 * Registers UploadVideoWorker_AssistedFactory in a Dagger map of worker factories. Its key is the
 * worker's fully qualified class name as a string.
 */
package com.cydalin.android.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UploadVideoWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.cydalin.android.data.workers.UploadVideoWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(UploadVideoWorker_AssistedFactory factory);
}
