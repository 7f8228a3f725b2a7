/*
 * Callbacks for two failure kinds, a lost connection and an unknown error.
 */
package com.cydalin.android.data.network.response;

public interface FailureHandler {

    public abstract void ConnectionFailed();
    public abstract void UnknownError();
}
