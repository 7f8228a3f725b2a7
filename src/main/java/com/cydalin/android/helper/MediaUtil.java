/*
 * Creates a MediaPlayer for a URL or path string, or for a local file, starts asynchronous
 * preparation and returns the player at once. The one-argument overloads pass a listener that
 * starts playback when preparation finishes; the two-argument ones let the caller decide. Setup
 * errors are swallowed, so a returned player may never prepare, and the caller owns it and must
 * release it.
 */
package com.cydalin.android.helper;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil {

    public static MediaPlayer playAudioLink(final String audioUrl) {
        return playAudioLink(audioUrl, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    public static MediaPlayer playAudioLink(final String audioUrl,
            final MediaPlayer.OnPreparedListener listener) {
        final MediaPlayer player = new MediaPlayer();
        try {
            // If this throws, the listener is never set and the player comes back idle.
            player.setDataSource(audioUrl);
            player.setOnPreparedListener(listener);
            player.prepareAsync();
        } catch (Exception e) {
        }
        return player;
    }

    public static MediaPlayer playAudioLink(File file) {
        return playAudioLink(file, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    public static MediaPlayer playAudioLink(File file, final MediaPlayer.OnPreparedListener listener) {
        final MediaPlayer player = new MediaPlayer();
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            player.setDataSource(stream.getFD());
            player.setOnPreparedListener(listener);
            player.prepareAsync();
        } catch (Exception e) {
        } finally {
            // Closed right after prepareAsync is queued, on success or failure; close errors are
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return player;
    }
}
