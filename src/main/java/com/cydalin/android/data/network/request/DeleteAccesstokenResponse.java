/*
 * Response type with no fields; any body content is read into nothing.
 */
package com.cydalin.android.data.network.request;

public class DeleteAccesstokenResponse {

    public DeleteAccesstokenResponse(){
    }

}
