/*
 * Declares the method through which Dagger fills ProfileActivity's injected members.
 */
package com.cydalin.android.activities.profileNew;

public interface ProfileActivity_GeneratedInjector {
  void injectProfileActivity(ProfileActivity profileActivity);
}
