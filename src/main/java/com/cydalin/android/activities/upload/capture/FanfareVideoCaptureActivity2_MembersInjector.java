/*
 * Dagger members injector that fills the activity's prefs field: injectMembers pulls an
 * AppPreference from the provider on each call and hands it to the static injectPrefs, which other
 * generated code can also call directly.
 */
package com.cydalin.android.activities.upload.capture;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FanfareVideoCaptureActivity2_MembersInjector implements MembersInjector<FanfareVideoCaptureActivity2> {
  private final Provider<AppPreference> prefsProvider;

  public FanfareVideoCaptureActivity2_MembersInjector(Provider<AppPreference> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<FanfareVideoCaptureActivity2> create(
      Provider<AppPreference> prefsProvider) {
    return new FanfareVideoCaptureActivity2_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(FanfareVideoCaptureActivity2 instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Writes the field directly, so prefs must stay non-private in the activity.
   */
  public static void injectPrefs(FanfareVideoCaptureActivity2 instance, AppPreference prefs) {
    instance.prefs = prefs;
  }
}
