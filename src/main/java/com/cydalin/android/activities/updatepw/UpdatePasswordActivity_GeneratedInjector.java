/*
 * Declares one method that receives an UpdatePasswordActivity for field injection.
 */
package com.cydalin.android.activities.updatepw;

public interface UpdatePasswordActivity_GeneratedInjector {
  void injectUpdatePasswordActivity(UpdatePasswordActivity updatePasswordActivity);
}
