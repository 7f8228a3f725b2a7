// Stand-in for net.gotev:uploadservice-okhttp 3.x (not served here): uploads go through this client.
package net.gotev.uploadservice.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpStack {
    public final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }
}
