/*
 * Request body carrying a single token string.
 */
package com.cydalin.android.data.network.request;

public class PostAccesstokenGCMTokensRequest {

    String token;

    public PostAccesstokenGCMTokensRequest(String token){
        this.token = token;
    }


    /**
     * Prints the token in full, so the output holds the raw value.
     */
    @Override
    public String toString() {
        return "PostAccesstokenGCMTokensRequest{" +
                "token='" + token + '\'' +
                '}';
    }
}
