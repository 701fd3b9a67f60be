package com.cylelor.trade.detail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * ImageButton with repeat functionality. When a click is started a delayed task
 * is created to fire repeatedly while the button is pressed.
 */

public class LongClickImageButton extends ImageButton {

    // The time between repeats in milliseconds. Will call the listener on first
    // click, then (after an initial 200ms) once every this
    // many milliseconds that this is pressed
    private long delayMillis;

    /**
     * A new executor is created on each press, and stopRepeat shuts it down and drops it.
     */
    private ScheduledExecutorService executor;
    private RepeatListener listener; // The listener to notify
    private RepeatHandler handler;
    private boolean repeating;

    public LongClickImageButton(Context context) {
        super(context);

        initHandler();
    }

    public LongClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHandler();
    }

    public LongClickImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initHandler();
    }

    /**
     * The handler binds to the looper of the constructing thread, so onRepeat runs on that thread.
     * The executor thread only posts messages.
     */
    private void initHandler() {
        handler = new RepeatHandler(this);
    }

    public void startRepeat() {
        repeating = true;
        // Send the first one now
        handler.sendEmptyMessage(1);

        // Then schedule the rest to run later:
        executor = Executors.newSingleThreadScheduledExecutor();
        // The first message is sent at once, the next after 200 ms, then one every delayMillis.
        // With 100 this gives 0, 200, 300 ms and so on. delayMillis must be positive, or
        // scheduleWithFixedDelay throws IllegalArgumentException, so setRepeat has to run before
        // the first press.
        executor.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }


        }, 200, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void setRepeat(RepeatListener l, long interval) {
        listener = l;
        delayMillis = interval;
    }


    public void stopRepeat() {
        // This drops any queued message, so no onRepeat fires after release.
        repeating = false;
        handler.removeMessages(1); // if there are pending
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Interface definition for a callback to be invoked when the button is
     * being continuously pressed. This will be called only if the button has
     * received an ACTION_DOWN event earlier.
     */
    public interface RepeatListener {

        /**
         * This is called repeatedly while the button is held down
         *
         * @param view The button which is being held down
         */
        void onRepeat(View view);
    }

    private static class RepeatHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the button in memory.
         */
        private WeakReference<LongClickImageButton> buttonRef;

        RepeatHandler(LongClickImageButton button) {
            this.buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is ever sent, and it means one repeat tick.
            if (msg.what == 1) {
                LongClickImageButton button = buttonRef.get();

                if (button != null && button.repeating && button.listener != null) {
                    button.listener.onRepeat(button);
                }
            }
        }

    }

    /**
     * super.onTouchEvent is never called, so the normal click and pressed-state handling of
     * ImageButton does not run here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                startRepeat();
                // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP
                // or ACTION_CANCEL that stops the repeat.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopRepeat();
                break;
        }
        return false;
    }

    /**
     * Sets the listener to be called while the button is being continuously
     * pressed. The interval between calls will always be 0.1 seconds
     *
     * @param l The listener
     */
    public void setLongClickRepeatListener(RepeatListener l) {
        setRepeat(l, 100);
    }
}
