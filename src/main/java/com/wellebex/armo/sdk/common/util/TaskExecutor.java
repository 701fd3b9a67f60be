/*
 * Lazily created singleton whose only behaviour is shutting down a static thread pool shared by
 * the class.
 */
package com.wellebex.armo.sdk.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * Two core threads; tasks then queue up to three, then up to five threads start, extras ending
     * after 2 seconds idle; beyond that the submitting thread runs the task.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(

            2, 5,
            
            2, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(3),
            new ThreadPoolExecutor.CallerRunsPolicy());

    private TaskExecutor() {
    }

    public void shutdown() {
        executor.shutdown();
    }


}
