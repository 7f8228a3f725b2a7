/*
 * Hook through which the generated component injects a VideoFilePickerActivity.
 */
package com.cydalin.android.activities.upload.picker;

public interface VideoFilePickerActivity_GeneratedInjector {
  void injectVideoFilePickerActivity(VideoFilePickerActivity activity);
}
