/*
 * Declares the members-injection method Dagger uses to fill a HomeFragment's injected fields.
 */
package com.cydalin.android.activities.home;

// Injection for com.cydalin.android.activities.home.HomeFragment
public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
