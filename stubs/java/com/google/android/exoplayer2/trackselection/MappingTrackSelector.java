// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
package com.google.android.exoplayer2.trackselection;

/** A track selector that maps tracks to renderers. */
public abstract class MappingTrackSelector extends TrackSelector {
}
