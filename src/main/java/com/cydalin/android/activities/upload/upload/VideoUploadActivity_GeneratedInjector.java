/*
 * Declares one method that takes a VideoUploadActivity so the dependency graph can inject its
 * members.
 */
package com.cydalin.android.activities.upload.upload;

public interface VideoUploadActivity_GeneratedInjector {
  void injectVideoUploadActivity(VideoUploadActivity videoUploadActivity);
}
