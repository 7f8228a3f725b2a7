/*
 * Declares the hook that lets the dependency component inject fields into a DraftActivity.
 */
package com.cydalin.android.activities.draft;

public interface DraftActivity_GeneratedInjector {
  void injectDraftActivity(DraftActivity draftActivity);
}
