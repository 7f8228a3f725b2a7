/*
 * Response holding an access token with its client details and expiry time, readable only through
 * getters.
 */
package com.cydalin.android.data.network.request;

import java.util.Date;

public class PostAccesstokenResponse {
    /**
     * The fields are package-private and have no setters, so values are filled in only by code in
     * this package or by reflective field writes such as Gson deserialization.
     */
    String client_id ;
    String client_type ;
    String client_version ;
    String client_os ;
    String accesstoken ;
    /**
     * A Date field, so the parser must turn the JSON value into a Date, for example through
     * DateDeserializer when that is registered.
     */
    Date expiry ;


    public String getClient_id() { return client_id; }

    public String getClient_type() { return client_type; }

    public String getClient_version() { return client_version; }

    public String getClient_os() { return client_os; }

    public String getAccesstoken() { return accesstoken; }

    public Date getExpiry() { return expiry; }


    /**
     * Prints every field, with expiry shown by Date's own toString.
     */
    @Override
    public String toString() {
        return "PostAccesstokenResponse{" +
                "client_id='" + client_id + '\'' +
                ", client_type='" + client_type + '\'' +
                ", client_version='" + client_version + '\'' +
                ", client_os='" + client_os + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", expiry=" + expiry +
                '}';
    }
}
