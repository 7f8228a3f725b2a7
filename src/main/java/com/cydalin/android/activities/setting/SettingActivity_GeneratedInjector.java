/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * SettingActivity instance.
 */
package com.cydalin.android.activities.setting;

public interface SettingActivity_GeneratedInjector {
  void injectSettingActivity(SettingActivity settingActivity);
}
