/*
 * Request body holding a single token address, matching the JSON shape shown below.
 */
package com.cydalin.android.data.network.request;

public class FanTokenAddress {

    /*
    {
      "token_address": "string"
    }
     */

    private String token_address;

    public FanTokenAddress(final String address) {
        token_address = address;
    }

    public String getTokenAddress(){
        return token_address;
    }

}
