/*
 * The interface through which a component injects a FragmentMusicVideo instance.
 */
package com.cydalin.android.activities.upload.processing;

public interface FragmentMusicVideo_GeneratedInjector {
  void injectFragmentMusicVideo(FragmentMusicVideo fragmentMusicVideo);
}
