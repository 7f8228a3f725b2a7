/*
 * Sets a DialogWifiUpload's myPrefs field. injectMembers pulls one AppPreference from the stored
 * Provider and passes it to the static injectMyPrefs, which writes the field.
 */
package com.cydalin.android.activities.dialog;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogWifiUpload_MembersInjector implements MembersInjector<DialogWifiUpload> {
  private final Provider<AppPreference> myPrefsProvider;

  public DialogWifiUpload_MembersInjector(Provider<AppPreference> myPrefsProvider) {
    this.myPrefsProvider = myPrefsProvider;
  }

  public static MembersInjector<DialogWifiUpload> create(Provider<AppPreference> myPrefsProvider) {
    return new DialogWifiUpload_MembersInjector(myPrefsProvider);
  }

  @Override
  public void injectMembers(DialogWifiUpload instance) {
    injectMyPrefs(instance, myPrefsProvider.get());
  }

  /**
   * Writes the field directly, so myPrefs must not be private. It is set only when this runs, not
   * when the dialog is constructed.
   */
  public static void injectMyPrefs(DialogWifiUpload instance, AppPreference myPrefs) {
    instance.myPrefs = myPrefs;
  }
}
