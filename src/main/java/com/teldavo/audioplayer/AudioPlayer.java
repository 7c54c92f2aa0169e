/*
 * Keeps one process-wide player that holds at most one MediaPlayer at a time. Each play overload
 * first releases the previous player, then prepares a new one, and start records it and hooks
 * completion. The most recent listener given to getInstance receives every completion callback.
 * The pause, resume, seek and query methods act on the current player and do nothing, or return 0,
 * when none is held.
 */
package com.teldavo.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;

/**
 * The one audio player of the app: plays a file path, a file descriptor (asset) or a raw
 * resource, and tells the listener when a track completes.
 */
public class AudioPlayer {
    private static AudioPlayer instance;

    private final Context context;
    private IAudioPlayerStatusChanged listener;
    private MediaPlayer mediaPlayer;
    private String currentUrl;

    private AudioPlayer(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; later calls ignore the context but replace the
     * listener, and passing null stops completion callbacks.
     */
    public static AudioPlayer getInstance(Context context, IAudioPlayerStatusChanged listener) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        instance.listener = listener;
        return instance;
    }

    public void play(String path, boolean repeat) {
        // Releasing first means only one track plays at a time. If setup below fails, nothing
        // plays afterwards, because mediaPlayer is already null.
        stop();
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            // prepare blocks the calling thread until the source is ready, which can take a while
            // for a network path.
            player.prepare();
            start(player, path, repeat);
        } catch (Exception e) {
            Log.e("AudioPlayer", "play: " + e.getMessage());
        }
    }

    public void play(FileDescriptor fileDescriptor, boolean repeat) {
        stop();
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fileDescriptor);
            player.prepare();
            // The descriptor has no path, so its string form is what completion callbacks report.
            start(player, String.valueOf(fileDescriptor), repeat);
        } catch (Exception e) {
            Log.e("AudioPlayer", "play: " + e.getMessage());
        }
    }

    public void play(int rawResourceId, boolean repeat) {
        stop();
        // create prepares the player itself and returns null when the resource cannot be played;
        // in that case nothing plays.
        MediaPlayer player = MediaPlayer.create(context, rawResourceId);
        if (player != null) {
            start(player, String.valueOf(rawResourceId), repeat);
        }
    }

    private void start(MediaPlayer player, String url, boolean repeat) {
        mediaPlayer = player;
        currentUrl = url;
        player.setLooping(repeat);
        // The listener is looked up when the track ends, so it reaches whichever listener
        // getInstance set last. A looping player does not report completion.
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onAudioPlayerStatusChanged(currentUrl, AudioPlayer.this, true, 0, null);
            }
        });
        player.start();
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        // Also starts a track that has finished, since a completed player is not playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // release frees the native player, and clearing the field makes the later control
            // calls no-ops. currentUrl keeps the last value.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void seekTo(int millis) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(millis);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getTrackDuration() {
        // Milliseconds; MediaPlayer reports -1 when the duration is not available.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getTrackCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }
}
