package com.wellebex.armo.sdk.common.timertask;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs registered {@link TimerTask}s (the quote screens' auto refresh) on the main thread, each
 * every {@link TimerTask#getPeriodTime()} ms, until it is unregistered. The task's own runnable
 * posts its next run while the task holds a handler; unregistering takes the handler away.
 */
public class ScheduledFactory {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void regiest(TimerTask task) {
        handler.removeCallbacks(task.getRunnable());
        task.handler = handler;
        handler.postDelayed(task.getRunnable(), task.getPeriodTime());
    }

    public static void unRegiest(TimerTask task) {
        task.handler = null;
        handler.removeCallbacks(task.getRunnable());
    }
}
