// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Creates players. */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
