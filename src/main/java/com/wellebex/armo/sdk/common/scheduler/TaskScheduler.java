/*
 * Drives every PeriodicTask on one shared Handler: start attaches it and posts the first tick
 * after the task's interval; stop removes pending ticks.
 */
package com.wellebex.armo.sdk.common.scheduler;

import android.os.Handler;

public class TaskScheduler {
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that initializes
     * this class.
     */
    static Handler handler = new Handler();

    public static void start(PeriodicTask task) {
        task.handler = TaskScheduler.handler;
        handler.postDelayed(task.getRunnable(), task.getInterval());
    }

    public static void stop(PeriodicTask task) {
        handler.removeCallbacks(task.getRunnable());
    }
}
