/*
 * Declares one method that receives a FragmentMusicSearch for field injection.
 */
package com.cydalin.android.activities.upload.addMusic;

public interface FragmentMusicSearch_GeneratedInjector {
  void injectFragmentMusicSearch(FragmentMusicSearch fragmentMusicSearch);
}
