/*
 * The interface through which a component injects a FragmentCoverVideo.
 */
package com.cydalin.android.activities.upload.processing;

public interface FragmentCoverVideo_GeneratedInjector {
  void injectFragmentCoverVideo(FragmentCoverVideo fragmentCoverVideo);
}
