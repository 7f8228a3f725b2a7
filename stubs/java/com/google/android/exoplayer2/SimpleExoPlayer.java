// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
// It keeps the prepared source, playWhenReady, position, volume and repeat mode; prepare() goes to
// STATE_BUFFERING and then, on the main looper, to STATE_READY; while ready and set to play the
// position advances with the clock. The duration of a source is not known (C.TIME_UNSET), so playback
// never reaches STATE_ENDED by itself. Listeners hear every change of playWhenReady or state, as from
// a real player; video size is never reported since nothing is decoded.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A player with video. */
public class SimpleExoPlayer implements Player, Player.VideoComponent {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new ArrayList<>();
    private final TrackSelector trackSelector;

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long positionMs;
    /** Clock time at which positionMs was last taken while the position advances. */
    private long positionClockMs;
    private boolean released;
    private final Runnable becomeReady = () -> {
        if (!released && playbackState == STATE_BUFFERING) {
            setState(STATE_READY);
        }
    };

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        handler.removeCallbacks(becomeReady);
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        positionClockMs = SystemClock.elapsedRealtime();
        setState(STATE_BUFFERING);
        handler.post(becomeReady);
    }

    /** The source given to the last prepare(), or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void stop() {
        handler.removeCallbacks(becomeReady);
        positionMs = getCurrentPosition();
        setState(STATE_IDLE);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionClockMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (playWhenReady && playbackState == STATE_READY && !released) {
            return positionMs + (SystemClock.elapsedRealtime() - positionClockMs);
        }
        return positionMs;
    }

    /** The media ran to its end: nothing is decoded here, so the host says when, and the player ends as a real one would. */
    public void end() {
        if (!released && playbackState == STATE_READY) {
            positionMs = getCurrentPosition();
            setState(STATE_ENDED);
        }
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        handler.removeCallbacks(becomeReady);
        positionMs = getCurrentPosition();
        released = true;
        playbackState = STATE_IDLE;
        mediaSource = null;
        listeners.clear();
        videoListeners.clear();
        analyticsListeners.clear();
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        positionClockMs = SystemClock.elapsedRealtime();
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
