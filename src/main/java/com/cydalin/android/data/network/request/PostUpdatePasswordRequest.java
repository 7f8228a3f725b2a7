/*
 * Request body for changing a password. Each non-empty password is replaced by its SHA-256 digest,
 * run through TextHelper.bytesToHex, before it is stored. A facebook token can be attached through
 * the three-argument constructor or setFacebook.
 */
package com.cydalin.android.data.network.request;

import android.text.TextUtils;

import com.cydalin.android.helper.TextHelper;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;

public class PostUpdatePasswordRequest {

    String password;

    /**
     * The annotation fixes the JSON key as new_password, whatever naming policy the Gson instance
     * uses.
     */
    @SerializedName("new_password")
    String newPassword;

    String facebook;

    public PostUpdatePasswordRequest(String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;

        try {
            // One MessageDigest serves both values because digest() resets it after each call, so
            // the second hash does not include the first input.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Null or empty values skip hashing and are kept as given.
            if(!TextUtils.isEmpty(password))
                this.password = TextHelper.bytesToHex(digest.digest(password.getBytes("UTF-8")));
            if(!TextUtils.isEmpty(newPassword))
                this.newPassword = TextHelper.bytesToHex(digest.digest(newPassword.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any exception is printed and swallowed, so this constructor never throws.
            e.printStackTrace();
        }

    }

    public PostUpdatePasswordRequest(String facebookToken, String password, String newPassword) {
        // Delegates first so hashing runs before the token is set.
        this(password, newPassword);
        this.facebook = facebookToken;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebookToken) {
        this.facebook = facebookToken;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Setters store values as given, with no hashing.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
