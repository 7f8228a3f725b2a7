/*
 * Request body that wraps the text of a comment.
 */
package com.cydalin.android.data.network.request;

public class PostCommentRequest {
    private String comment;

    public PostCommentRequest(String comment) {
        this.comment = comment;
    }
}
