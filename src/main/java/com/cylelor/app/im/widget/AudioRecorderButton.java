/*
 * Implements a press-and-hold voice recording button. A press starts MediaRecorderHelper writing a
 * timestamped .amr file and shows a floating status dialog. Sliding the finger well above the
 * button switches to cancel mode, and releasing either delivers the file to OnRecordListener or
 * deletes it. A handler tick every TIME_PERIOD ms advances the elapsed time and refreshes the
 * volume image; in the last ten seconds it shows a countdown, and it ends the recording at
 * maxDuration. A press the gesture detector confirms as a single tap is treated as speech too
 * short, and reset returns button and dialog to normal and stops the ticks.
 */
package com.cylelor.app.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.im.MediaRecorderHelper;
import com.cylelor.app.im.R;
import com.cylelor.app.im.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorderButton extends Button {
    private static final String TAG = AudioRecorderButton.class.getSimpleName();
    /**
     * Shared by the button and the dialog. sayTooShort is only ever passed to setDialog.
     */
    private enum Status {
        normal, recording, wantCancel, sayTooShort
    }

    /**
     * Passed to getVolume as the upper bound. The result is then clamped to 1..MAX_VOLUME to build
     * the ar_volume_N drawable name.
     */
    private static final int MAX_VOLUME = 10;
    private static final long TIME_PERIOD = 200;//毫秒

    // 指定消息体
    private static final int WHAT_TIME = 1;
    private static final int WHAT_SAY_TOO_SHORT = 2;

    private String folderPath = null;
    private String currentFilePath = null;

    /**
     * Both statuses start as null, so the first setButton(normal) in initView is not skipped by
     * the same-status guard.
     */
    private Status buttonStatus;
    private Dialog dialog;
    private Status dialogStatus;
    private TextView tvCountDown;
    private ImageView ivMic;
    private ImageView ivVolume;
    private TextView tvRemark;
    private DisplayMetrics metrics;

    /**
     * Elapsed recording time in ms. Each tick advances it by TIME_PERIOD, reset clears it, and
     * getDuration rounds it up to seconds.
     */
    private int time;//ms
    // 最大录音时长（秒）
    private int maxDuration;
    // 录音监听器
    private OnRecordListener onRecordListener;
    // 时间
    private long touchDownTime = 0;
    private long touchUpTime = 0;

    // 定时刷新录音时间和音量，以及处理说话时间过短
    // 这里的handler使用是发送空消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (WHAT_TIME == msg.what) {
                handleTimeAndVolume();
            } else if (WHAT_SAY_TOO_SHORT == msg.what) {
                handleSayTooShort();
            }
        }
    };

    private GestureDetector gestureDetector;

    public AudioRecorderButton(Context context) {
        super(context);
        initView(null, 0);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * maxDuration falls back to -1 when the attribute is absent, and stays 0 when the view is
     * built without attributes. Callers must supply a positive limit through the attribute or
     * setMaxDuration; otherwise the first tick already meets time >= maxDuration * 1000 and ends
     * the recording.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        metrics = getResources().getDisplayMetrics();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AudioRecorderButton);
            if (a != null) {
                maxDuration = a.getInteger(R.styleable.AudioRecorderButton_maxDuration, -1);
                a.recycle();
            }
        }

        setButton(Status.normal);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {//单击
                // A confirmed tap means press and release came too fast for a recording. The
                // recorder is stopped and the too-short message follows, which deletes the file
                // and resets after a second.
                MediaRecorderHelper.getInstance().stop();
                handler.sendEmptyMessageDelayed(WHAT_SAY_TOO_SHORT, 0);//发送说话时间过短的消息
                return true;
            }

            // Every press starts a new recording: a fresh file path, the pressed look, a dialog
            // created on first use, then the recorder. The dialog and the tick loop start only in
            // onStart, once the helper reports that recording has begun.
            public boolean onDown(MotionEvent e) {
                // 改变Button状态
                currentFilePath = getOutputFile();
                setButton(Status.recording);

                // 初始化Dialog
                initDialog();
                MediaRecorderHelper.getInstance().start(currentFilePath, maxDuration, new MediaRecorderHelper.OnRecordStartListener() {
                    @Override
                    public void onStart() {
                        setDialog(Status.recording);
                        handler.sendEmptyMessageDelayed(WHAT_TIME, TIME_PERIOD);
                        if (onRecordListener != null) {
                            onRecordListener.onStart();
                        }
                    }
                });
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // 初始化多媒体录音
        MediaRecorderHelper.getInstance().init(getContext());
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Returns early when the detector consumes the event. That covers the down and an up it
        // reports as a single tap, so a short tap ends through onSingleTapConfirmed instead of the
        // up branch below.
        if (gestureDetector.onTouchEvent(event)) {
            return result;
        }
        // Moving only toggles the look between recording and cancel. The same-status guards in
        // setButton and setDialog keep repeated moves from redrawing.
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (wantCancel(event)) {
                setButton(Status.wantCancel);
                setDialog(Status.wantCancel);
            } else {
                setButton(Status.recording);
                setDialog(Status.recording);
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            if (wantCancel(event)) {// 如果想要取消,根据坐标Y
                MediaRecorderHelper.getInstance().stop();
                handleRecordResult(true);
            } else {// 正常录制结束
                MediaRecorderHelper.getInstance().stop();
                handleRecordResult(false);
            }
        } else {
            // Any other action, such as a system cancel, stops and discards the recording and then
            // lets Button handle the event.
            MediaRecorderHelper.getInstance().stop();
            handleRecordResult(true);
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Stops the tick chain and returns button and dialog to normal, which dismisses the dialog.
     * handleRecordResult reads time and path before calling this.
     */
    private synchronized void reset() {
        time = 0;
        currentFilePath = null;
        // 此处代码来停止handler发送延时消息
        handler.removeMessages(WHAT_TIME);
        setButton(Status.normal);
        setDialog(Status.normal);
    }

    private String getOutputFile() {
        // The default folder is the package name under the public Music directory, computed once.
        // A path given earlier through setFolderPath is used instead.
        if (null == folderPath) {
            folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + getContext().getPackageName();
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Names the file after the current time down to milliseconds, so each press gets its own
        // file.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        return folder.getAbsolutePath() + "/" + format.format(new Date()) + ".amr";
    }

    // ******************** 对外的函数 ********************//
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public interface OnRecordListener {
        void onStart();

        void onComplete(String filePath, int duration);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * Snapshots duration and path first because reset clears both. A cancel deletes the file;
     * otherwise the listener hears of it only when the path is set and the file exists with at
     * least one byte.
     */
    private synchronized void handleRecordResult(boolean isCancel) {
        int duration = getDuration();
        String filePath = currentFilePath;
        reset();
        if (isCancel) {
            FileUtils.deleteRecursively(filePath);
        } else {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.length() > 0 && null != onRecordListener) {
                    onRecordListener.onComplete(filePath, duration);
                }
            }
        }
    }

    // ******************** 录音的逻辑控制 ********************//
    // 准备Dialog
    private synchronized void initDialog() {
        // The dialog is built on the first press and reused after that. requestFeature has to run
        // before setContentView.
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(getContext(), R.layout.audio_recorder_dialog, null);
            // A 150dp square; at density 2.0 that is 300 px.
            int size = (int) (150 * metrics.density);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
            ivMic = (ImageView) view.findViewById(R.id.ard_iv_mic);
            ivVolume = (ImageView) view.findViewById(R.id.ard_iv_volume);
            tvCountDown = (TextView) view.findViewById(R.id.ard_tv_countDown);
            tvRemark = (TextView) view.findViewById(R.id.ard_tv_remark);
            dialog.setContentView(view, params);
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.gravity = Gravity.CENTER;
            windowParams.dimAmount = 0;
            dialog.getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Rounds elapsed ms up to whole seconds: 1200 ms gives 1 + 1 = 2, 2000 ms gives exactly 2, and
     * 0 gives 0.
     */
    private int getDuration() {
        int i = time % 1000;
        int duration = time / 1000;
        if (i > 0) {
            duration += 1;
        }
        return duration;
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 手指上滑超出按钮一定距离时视为取消录音
    private boolean wantCancel(MotionEvent event) {
        float y = event.getY();
        // y is measured from the button's top, so only a finger more than 15dp above the button
        // counts. At density 2.0 the threshold is 30 px: y = -40 cancels and y = -20 does not.
        float dp = 15 * metrics.density;
        if (y < 0 && Math.abs(y) > dp) {
            return true;
        }
        return false;
    }

    // 说话时间过短
    private void handleSayTooShort() {
        // currentFilePath is still set here because reset has not run yet. The tip stays up for
        // 1000 ms before reset hides it.
        setDialog(Status.sayTooShort);
        FileUtils.deleteRecursively(currentFilePath);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 1000);
    }

    // 接收到空消息后，更新录音时间和音量
    private void handleTimeAndVolume() {
        // Example with maxDuration 60: at 50200 ms getDuration gives 51, so dTime is 9 and the
        // countdown shows 9. At 60000 ms the limit is met and the recording is finished and
        // reported as a normal release.
        time += TIME_PERIOD;
        int dTime = maxDuration - getDuration();
        if (time >= maxDuration * 1000) {
            MediaRecorderHelper.getInstance().stop();
            handleRecordResult(false);
        } else {
            // From here on the mic and volume images stay hidden. setDialog keeps this layout
            // because it only restores them while dTime is above 10.
            if (dTime <= 10) {
                ivMic.setVisibility(View.GONE);
                ivVolume.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(dTime + "");
            }
            int voiceValue = MediaRecorderHelper.getInstance().getVolume(MAX_VOLUME);
            // The clamp keeps the drawable name between ar_volume_1 and ar_volume_10. The image is
            // only updated while the volume view is visible, so it does not change in cancel mode
            // or during the countdown.
            voiceValue = Math.min(MAX_VOLUME, Math.max(1, voiceValue));
            if (View.VISIBLE == ivVolume.getVisibility()) {
                try {
                    int resId = getResources().getIdentifier("ar_volume_" + voiceValue, "drawable", getContext().getPackageName());
                    ivVolume.setImageResource(resId);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            // Reposting here keeps the tick chain going. The stop branch above does not repost,
            // and reset removes any tick still pending.
            handler.sendEmptyMessageDelayed(WHAT_TIME, TIME_PERIOD);
        }
    }

    // 设置最大录音时长
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    // ******************** 状态设置 ********************//
    private void setButton(Status status) {
        // Ignores null and the current status. sayTooShort matches no branch, so it would change
        // the recorded status but not the look.
        if (status != null && buttonStatus != status) {
            buttonStatus = status;
            if (Status.normal == status) {
                this.setText(R.string.arbNormal);
                this.setBackgroundResource(R.drawable.audio_recorder_btn_normal);
            } else if (Status.recording == status) {
                this.setText(R.string.arbRecording);
                this.setBackgroundResource(R.drawable.audio_recorder_btn_press);
            } else if (Status.wantCancel == status) {
                this.setText(R.string.wantCancel);
                this.setBackgroundResource(R.drawable.audio_recorder_btn_press);
            }
        }
    }

    private void setDialog(Status status) {
        // Ignores null and the current status. Any status other than normal calls dialog.show(),
        // so initDialog must have run first; normal goes through hideDialog, which checks for a
        // missing dialog.
        if (status != null && dialogStatus != status) {
            dialogStatus = status;
            if (Status.normal == status) {
                hideDialog();
            } else {
                // 显示dialog，并设置内容
                int dTime = maxDuration - getDuration();
                if (Status.recording == status) {
                    if (dTime > 10) {
                        ivMic.setVisibility(View.VISIBLE);
                        ivVolume.setVisibility(View.VISIBLE);
                        tvCountDown.setVisibility(View.GONE);
                        ivMic.setImageResource(R.drawable.ar_mic);
                    }
                    tvRemark.setText(R.string.ardRecording);
                    tvRemark.setBackgroundResource(android.R.color.transparent);
                    dialog.show();
                } else if (Status.wantCancel == status) {
                    if (dTime > 10) {
                        ivMic.setVisibility(View.VISIBLE);
                        ivVolume.setVisibility(View.GONE);
                        tvCountDown.setVisibility(View.GONE);
                        ivMic.setImageResource(R.drawable.ar_cancel);
                    }
                    tvRemark.setText(R.string.wantCancel);
                    tvRemark.setBackgroundResource(R.drawable.audio_recorder_remark_bg);
                    dialog.show();
                } else if (Status.sayTooShort == status) {
                    ivMic.setVisibility(View.VISIBLE);
                    ivVolume.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.GONE);
                    ivMic.setImageResource(R.drawable.ar_tip);
                    tvRemark.setText(R.string.sayTooShort);
                    tvRemark.setBackgroundResource(android.R.color.transparent);
                    dialog.show();
                }
            }
        }
    }
}
