package com.cylelor.utilities.level2.task;

/**
 * A task posted by a Level2TaskDispatcher to run a processing job.
 *
 * This task operates entirely on its corresponding Level2TaskPayload.
 *
 * @param <T> The Level2TaskPayload subclass used.
 */
public abstract class Level2Task<T extends Level2TaskPayload> implements Runnable {
    protected final T payload;
    public Level2Task(T payload) { this.payload = payload; }

    /**
     * The payload is fixed at construction, so each task instance handles exactly one payload.
     */
    @Override public void run() { execute(payload); }

    /**
     * @param payload The payload used.
     */
    protected abstract void execute(T payload);
}
