/*
 * Declares the hook that lets the dependency component inject fields into an EditCaptionActivity.
 */
package com.cydalin.android.activities.editCaption;

public interface EditCaptionActivity_GeneratedInjector {
  void injectEditCaptionActivity(EditCaptionActivity editCaptionActivity);
}
