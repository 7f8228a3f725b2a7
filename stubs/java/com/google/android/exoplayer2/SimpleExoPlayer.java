// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2:exoplayer-core/-ui 2.11.8), which no Maven
// registry here serves: a plain player that keeps its state and decodes nothing.
// It keeps the prepared source, playWhenReady, position, volume and repeat mode; prepare() goes to
// STATE_BUFFERING, reads the clip's MP4 header (its file or URL) on a loading thread and then, on the
// main looper, tells its video listeners the picture size and goes to STATE_READY with the header's
// duration; where the header can't be read, the duration stays unknown (C.TIME_UNSET) and no size is
// told. While ready and set to play the position advances with the clock; playback never reaches
// STATE_ENDED by itself. Listeners hear every change of playWhenReady or state, as from a real player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.util.Matrix;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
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
    private long durationMs = C.TIME_UNSET;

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
        this.mediaSource = mediaSource;
        durationMs = C.TIME_UNSET;
        if (resetPosition) {
            positionMs = 0;
        }
        positionClockMs = SystemClock.elapsedRealtime();
        setState(STATE_BUFFERING);
        new Thread(() -> {
            long[] header = readHeader(mediaSource);
            handler.post(() -> prepared(mediaSource, header));
        }).start();
    }

    /** The source's header was read (null where it can't be): the size goes to the video listeners, then the player is ready. */
    private void prepared(MediaSource source, long[] header) {
        if (released || source != mediaSource || playbackState != STATE_BUFFERING) {
            return;
        }
        if (header != null) {
            durationMs = header[0];
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged((int) header[1], (int) header[2], 0, 1f);
            }
        }
        setState(STATE_READY);
    }

    /** Duration (ms), width and height of the video as shown, from the MP4 header of the source's file or URL; null where it can't be read. */
    private static long[] readHeader(MediaSource source) {
        Uri uri = source instanceof ProgressiveMediaSource ? ((ProgressiveMediaSource) source).getUri() : null;
        if (uri == null) {
            return null;
        }
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath()) : new URL(uri.toString()).openStream()) {
            MovieBox movie = new IsoFile(new MemoryDataSourceImpl(in.readAllBytes())).getMovieBox();
            MovieHeaderBox header = movie.getMovieHeaderBox();
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    TrackHeaderBox picture = track.getTrackHeaderBox();
                    // a clip turned a quarter (as phones record upright video) is shown with its sides swapped
                    boolean turned = Matrix.ROTATE_90.equals(picture.getMatrix()) || Matrix.ROTATE_270.equals(picture.getMatrix());
                    long width = (long) picture.getWidth(), height = (long) picture.getHeight();
                    return new long[]{header.getDuration() * 1000 / header.getTimescale(), turned ? height : width, turned ? width : height};
                }
            }
        } catch (Exception e) {
            // not a readable MP4: nothing is known of it
        }
        return null;
    }

    /** The source given to the last prepare(), or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void stop() {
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
        return durationMs;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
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
