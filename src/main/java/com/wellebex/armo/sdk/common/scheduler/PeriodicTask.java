/*
 * Base for repeating work: a subclass supplies onTick, TaskScheduler.start attaches a Handler and
 * posts the runnable, and each run re-posts itself after intervalMillis before ticking.
 * TaskScheduler.stop removes the pending post to end the cycle.
 */
package com.wellebex.armo.sdk.common.scheduler;

import android.os.Handler;

public abstract class PeriodicTask {
    public static int instanceCount = 0;
    public static int counter = 0;
    protected Handler handler = null;
    private int startCount = 0;
    // Re-posts itself while a handler is attached, then runs the task
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (PeriodicTask.this.handler != null) {
                // Re-posting before onTick means a stop issued from inside onTick still finds and
                // removes the pending post.
                PeriodicTask.this.handler.postDelayed(PeriodicTask.this.runnable, intervalMillis);
            }
            PeriodicTask.this.onTick();
        }
    };
    public abstract void onTick();
    protected int intervalMillis = 5000;

    public PeriodicTask() {
        this.startCount = PeriodicTask.instanceCount;
        this.intervalMillis = 5000;
    }

    /**
     * run reads the field on every tick, so a new interval applies from the next re-post onward.
     */
    public void setInterval(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public int getInterval() {
        return intervalMillis;
    }
}
