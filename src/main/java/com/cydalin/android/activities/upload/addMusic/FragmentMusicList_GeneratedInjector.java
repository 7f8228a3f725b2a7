/*
 * Declares one method that receives a FragmentMusicList for field injection.
 */
package com.cydalin.android.activities.upload.addMusic;

public interface FragmentMusicList_GeneratedInjector {
  void injectFragmentMusicList(FragmentMusicList fragmentMusicList);
}
