/*
 * Lets the component fill in the fields of the VideoProcessingActivity passed to it.
 */
package com.cydalin.android.activities.upload.processing;

public interface VideoProcessingActivity_GeneratedInjector {
  void injectVideoProcessingActivity(VideoProcessingActivity videoProcessingActivity);
}
