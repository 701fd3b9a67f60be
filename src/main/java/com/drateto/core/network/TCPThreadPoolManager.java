package com.drateto.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the level-2 push work (connects, subscriptions, decoding of pushed data) apart from the HTTP
 * requests, on daemon threads.
 */
public class TCPThreadPoolManager {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "drateto-tcp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TCPThreadPoolManager() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
