/*
 * Proves the microphone works by opening it. The permission check, a valid minimum buffer size, an
 * initialised AudioRecord and a recording state after startRecording must all pass. The recorder
 * is released whatever the outcome.
 */
package com.jalvirex.mobile.account.open.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Checks before the video witness that the microphone may be used and can record.
 */
public class AudioRecordChecker {

    private static final int SAMPLE_RATE = 44100;

    public static boolean isMicrophoneAvailable(Context context) {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the device cannot record 44.1 kHz
        // mono 16-bit.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that could not open the microphone stays uninitialised instead of
            // throwing.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
