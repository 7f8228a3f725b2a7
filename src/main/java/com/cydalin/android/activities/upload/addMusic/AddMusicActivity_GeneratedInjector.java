/*
 * Declares one method that receives an AddMusicActivity for field injection.
 */
package com.cydalin.android.activities.upload.addMusic;

public interface AddMusicActivity_GeneratedInjector {
  void injectAddMusicActivity(AddMusicActivity addMusicActivity);
}
