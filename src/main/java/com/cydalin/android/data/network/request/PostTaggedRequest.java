/*
 * Request body listing the ids of tagged users.
 */
package com.cydalin.android.data.network.request;

import java.util.ArrayList;

public class PostTaggedRequest {
    private ArrayList<String> ids;

    /**
     * The caller's list is kept by reference, not copied.
     */
    public PostTaggedRequest(ArrayList<String> taggedUsers) {
        ids = new ArrayList<>();
        ids = taggedUsers;
    }
}
