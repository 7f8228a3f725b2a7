/*
 * Declares the hook a Dagger component implements to inject a DialogCommentFragment.
 */
package com.cydalin.android.activities.comment;

public interface DialogCommentFragment_GeneratedInjector {
  void injectDialogCommentFragment(DialogCommentFragment dialogCommentFragment);
}
