/*
 * Plays the yulu raw sound once, at the music stream's current volume taken as a fraction of its
 * maximum.
 */
package com.jalvirex.mobile.account.lineup;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cylelor.app.account.R;

/**
 * 播放声音
 */

public class SoundPlayer {
    public static void playSound(Context context) {
            SoundPool play = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is current over maximum, for example 6 of 15 gives 0.4, and it is used for
        // both channels. The division is done in float because max is a float.
        final float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        // The sound plays once the pool has loaded it, by the id that load gave.
        play.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, volume, volume, 1, 1, 1.0f);
            }
        });
        play.load(context, R.raw.yulu, 1);
    }
}
