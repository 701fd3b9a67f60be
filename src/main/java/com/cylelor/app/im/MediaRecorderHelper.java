/*
 * A process-wide instance records microphone audio to a 3GPP file with AMR narrowband encoding,
 * taking one MediaRecorder through its required order of calls. The public start() chains
 * initRecorder(), setOutput(), prepare() and the private start(). Each step runs only if the
 * previous one left recorderStatus in the expected state, so a failure at any step turns the rest
 * into no-ops. Every failure logs, shows a permission toast using the context from init(), and
 * resets the recorder. stop() returns the recorder to its initial state for reuse, and release()
 * frees it so that the next start creates a new one.
 */
package com.cylelor.app.im;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

public class MediaRecorderHelper implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    private static final String TAG = MediaRecorderHelper.class.getSimpleName();

    /**
     * getMaxAmplitude() reports 16-bit values, so dividing by this scales the amplitude onto the
     * range 0 to maxVolume.
     */
    private static final int AMPLITUDE_BASE = 32768;

    private MediaRecorder mediaRecorder;

    /**
     * Mirrors the recorder's state machine and guards each call to it.
     */
    private RecorderStatus recorderStatus = RecorderStatus.initial;

    private static MediaRecorderHelper instance;

    private Context context;

    private enum RecorderStatus {
        initial, initialized, dataSourceConfigured, prepared, recording, released, error
    }

    private MediaRecorderHelper() {
    }

    public static synchronized MediaRecorderHelper getInstance() {
        if (instance == null) {
            instance = new MediaRecorderHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private synchronized void initRecorder() {
        // Creates a new recorder when none exists or the old one was released.
        if (RecorderStatus.released == recorderStatus || mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setOnInfoListener(this);
            recorderStatus = RecorderStatus.initial;
        }
        // Also runs when already initialized, which sets the microphone source again.
        if (RecorderStatus.initial == recorderStatus || RecorderStatus.initialized == recorderStatus) {
            try {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorderStatus = RecorderStatus.initialized;
            } catch (Exception e) {
                Log.e(TAG, "init recorder failure");
                Toast.makeText(context, R.string.pleaseGrantRecordPermission, Toast.LENGTH_SHORT).show();
                reset();
            }
        }
    }

    private synchronized void setOutput(String outputPath, int durationInSeconds) {
        if (RecorderStatus.initialized == recorderStatus
                || RecorderStatus.dataSourceConfigured == recorderStatus) {
            try {
                // The output format must be set before the encoder and the output file.
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(outputPath);
                // Converts seconds to milliseconds; for example, 60 becomes 60000.
                mediaRecorder.setMaxDuration(durationInSeconds * 1000);
                recorderStatus = RecorderStatus.dataSourceConfigured;
            } catch (Exception e) {
                Log.e(TAG, "set output failure");
                Toast.makeText(context, R.string.pleaseGrantRecordPermission, Toast.LENGTH_SHORT).show();
                reset();
            }
        }
    }

    private synchronized void prepare() {
        if (RecorderStatus.dataSourceConfigured == recorderStatus) {
            try {
                mediaRecorder.prepare();
                recorderStatus = RecorderStatus.prepared;
            } catch (Exception e) {
                Log.e(TAG, "prepare failure");
                Toast.makeText(context, R.string.pleaseGrantRecordPermission, Toast.LENGTH_SHORT).show();
                reset();
            }
        }
    }

    private synchronized void start(OnRecordStartListener onRecordStartListener) {
        if (RecorderStatus.prepared == recorderStatus) {
            try {
                mediaRecorder.start();
                recorderStatus = RecorderStatus.recording;
                if (onRecordStartListener != null) {
                    onRecordStartListener.onStart();
                }
            } catch (Exception e) {
                Log.e(TAG, "start failure");
                Toast.makeText(context, R.string.pleaseGrantRecordPermission, Toast.LENGTH_SHORT).show();
                reset();
            }
        }
    }

    public synchronized void stop() {
        if (RecorderStatus.recording == recorderStatus) {
            try {
                mediaRecorder.stop();
                // After stop() the recorder is back in its initial state, so the same instance can
                // be configured again without creating a new one.
                recorderStatus = RecorderStatus.initial;
            } catch (Exception e) {
                Log.e(TAG, "stop failure");
                Toast.makeText(context, R.string.pleaseGrantRecordPermission, Toast.LENGTH_SHORT).show();
                reset();
            }
        }
    }

    private synchronized void reset() {
        // Skips a recorder that is already initial or has been released, since no reset is needed
        // there.
        if (RecorderStatus.initial != recorderStatus
                && RecorderStatus.released != recorderStatus) {
            mediaRecorder.reset();
            recorderStatus = RecorderStatus.initial;
        }
    }

    /**
     * Resets, then frees the recorder. The released status makes initRecorder() create a new
     * recorder on the next start.
     */
    public synchronized void release() {
        reset();
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        recorderStatus = RecorderStatus.released;
    }

    public synchronized boolean isRecording() {
        return RecorderStatus.recording == recorderStatus;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    public interface OnRecordStartListener {
        void onStart();
    }

    /**
     * maxDuration is in seconds. The listener is called only if recording actually begins.
     */
    public synchronized void start(String outputPath, int maxDuration, OnRecordStartListener onRecordStartListener) {
        initRecorder();
        setOutput(outputPath, maxDuration);
        prepare();
        start(onRecordStartListener);
    }

    public int getVolume(int maxVolume) {
        int volume = 0;
        // Returns 0 when not recording. For example, an amplitude of 16384 with maxVolume 10 gives
        // 16384 * 10 / 32768 = 5.
        if (RecorderStatus.recording == recorderStatus && isRecording()) {
            volume = mediaRecorder.getMaxAmplitude() * maxVolume / AMPLITUDE_BASE;
        }
        return volume;
    }
}
