// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
package com.google.android.exoplayer2.upstream;

/** Reads data (nothing is read by the stand-in). */
public interface DataSource {
    /** Makes data sources. */
    interface Factory {
    }
}
