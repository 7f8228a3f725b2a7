// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
package com.google.android.exoplayer2.source;

/** A source of media. */
public interface MediaSource {
}
