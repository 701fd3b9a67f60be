package com.wellebex.armo.sdk.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for network work that must not run on the caller's thread.
 */
public class NetworkDataWorker {

	private static final NetworkDataWorker INSTANCE = new NetworkDataWorker();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "network_data_worker");
		thread.setDaemon(true);
		return thread;
	});

	public static NetworkDataWorker getInstance() {
		return INSTANCE;
	}

	public void disPatchWork(Runnable work) {
		executor.execute(work);
	}
}
