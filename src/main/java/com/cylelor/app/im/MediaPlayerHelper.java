/*
 * A process-wide instance plays one audio file at a time through a single lazily created
 * MediaPlayer. The status field tracks where that player is in its lifecycle, and start() and
 * stop() use it to decide whether to act. play() chooses from the current status and the current
 * path: it replays a finished clip, ignores a repeat request for the clip already playing, or
 * resets and loads a new one. Loading is asynchronous, and playback begins from the prepared
 * callback. destroy() releases the player so that the next play() builds a new one.
 */
package com.cylelor.app.im;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;

public class MediaPlayerHelper {

    private static final String TAG = MediaPlayerHelper.class.getSimpleName();

    public static final int STATUS_NONE = 0;
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_INITIALIZED = 2;
    public static final int STATUS_PREPARING = 3;
    public static final int STATUS_PREPARED = 4;
    /**
     * STATUS_STARED is the playing state.
     */
    public static final int STATUS_STARED = 5;
    public static final int STATUS_PAUSED = 6;
    public static final int STATUS_STOPPED = 7;
    public static final int STATUS_COMPLETION = 8;

    private MediaPlayer mediaPlayer;
    private int status = STATUS_NONE;
    private static MediaPlayerHelper instance;
    private String currentPath;

    private MediaPlayerHelper() {}

    public static synchronized MediaPlayerHelper getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    public interface OnPlayCompletionListener {
        void onPlayCompletion();
    }

    /**
     * The completion listener is captured only when the player is created, so listeners passed on
     * later calls are ignored until destroy().
     */
    public void play(@NonNull String path, final OnPlayCompletionListener onPlayCompletionListener) {
        if (mediaPlayer == null) {
            // 如果播放器为空，重新new并赋值currentPath，播放
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Marks the player prepared and starts it, so playback begins automatically once
            // prepareAsync() finishes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    status = STATUS_PREPARED;
                    start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    status = STATUS_COMPLETION;
                    if (onPlayCompletionListener != null) {
                        onPlayCompletionListener.onPlayCompletion();
                    }
                }
            });

            currentPath = path;
            // private_play() only loads from IDLE, so the status must be set before calling it.
            status = STATUS_IDLE;
            private_play(path);
        } else if (STATUS_COMPLETION == status) {
            // 播放完毕
            if (path.equals(currentPath)) {
                // 如果点击语音路径跟已经播放路径一致，start
                start();
            } else {
                // 如果点击语音路径与已经播放路径不一致，reset播放器，设currentPath，播放
                reset();
                currentPath = path;
                private_play(path);
            }
        } else if (STATUS_STOPPED == status) {
            // A stopped player must return to idle before it can accept a new data source.
            reset();
            currentPath = path;
            private_play(path);
        } else if (STATUS_STARED == status) {
            // If the same path is already playing, nothing happens, so a repeated tap does not
            // restart it.
            if (!path.equals(currentPath)) {
                stop();
                reset();
                currentPath = path;
                private_play(path);
            }
        } else {
            // Any other status resets the player and reloads the path, even when the path is
            // unchanged. A paused clip therefore plays again from the start.
            reset();
            currentPath = path;
            private_play(path);
        }
    }

    private void private_play(String path) {
        // Does nothing unless the status is IDLE.
        if (STATUS_IDLE == status) {
            try {
                mediaPlayer.setDataSource(path);
                status = STATUS_INITIALIZED;
                mediaPlayer.prepareAsync();
                status = STATUS_PREPARING;
            } catch (IOException e) {
                // The status stays IDLE, so nothing plays, and the next play() call resets and
                // tries again.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void start() {
        // The player may start only after preparing, pausing or finishing.
        if (STATUS_PREPARED == status
                || STATUS_PAUSED == status
                || STATUS_COMPLETION == status) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                status = STATUS_STARED;
            }
        }
    }

    public void stop() {
        if (STATUS_PREPARED == status
                || STATUS_STARED == status
                || STATUS_PAUSED == status
                || STATUS_COMPLETION == status) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                status = STATUS_STOPPED;
            }
        }
    }

    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        status = STATUS_NONE;
    }

    public boolean isPlaying() {
        // Returns true only while the status is STARED and the player itself reports that it is
        // playing. After completion the status is COMPLETION, so this returns false.
        return STATUS_STARED == status ? mediaPlayer == null ? false : mediaPlayer.isPlaying() : false;
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // The status becomes IDLE even when no player exists.
        status = STATUS_IDLE;
    }
}
