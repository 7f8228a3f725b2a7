// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.video.VideoListener;

/** A media player. */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    /** Listener of player events. */
    interface EventListener {
        /** Called when playWhenReady or the playback state changes. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void seekTo(long positionMs);

    long getCurrentPosition();

    /** The duration, or {@link C#TIME_UNSET} while it is unknown. */
    long getDuration();

    void release();

    /** The video part of the player. */
    interface VideoComponent {
        void addVideoListener(VideoListener listener);

        void removeVideoListener(VideoListener listener);
    }
}
