/*
 * One static executor shared by all callers: six fixed threads take tasks from an unbounded
 * first-in first-out queue, so execute does not turn work away and anything beyond six tasks waits
 * its turn. removeQueue and clearQueue only touch tasks still waiting; a task a thread has already
 * taken keeps running.
 */
package com.drateto.core.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's HTTP requests on daemon threads. Waiting tasks can be taken back one by one or all
 * at once.
 */
public class ThreadPoolManager {

    /**
     * Core and maximum size are equal, so no threads exist beyond the core and the 60-second
     * keep-alive never retires any.
     */
    private static final int POOL_SIZE = 6;

    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "drateto-http");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private ThreadPoolManager() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void removeQueue(Runnable runnable) {
        // Removes the task only if it is still queued; a task already running is not stopped.
        executor.remove(runnable);
    }

    public static void clearQueue() {
        // Dropped tasks never run, so nothing they would do or report happens.
        executor.getQueue().clear();
    }
}
