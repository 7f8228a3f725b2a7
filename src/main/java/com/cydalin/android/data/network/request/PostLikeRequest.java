/*
 * Request body that carries the id of the liked item.
 */
package com.cydalin.android.data.network.request;

public class PostLikeRequest {

    private String id;

    public PostLikeRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
