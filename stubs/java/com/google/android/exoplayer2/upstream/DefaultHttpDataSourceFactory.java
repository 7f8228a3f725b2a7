// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
package com.google.android.exoplayer2.upstream;

/** Makes HTTP data sources that send the given user agent. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
