/*
 * Declares the hook a Dagger component implements to inject a CommentActivity.
 */
package com.cydalin.android.activities.comment;

public interface CommentActivity_GeneratedInjector {
  void injectCommentActivity(CommentActivity commentActivity);
}
