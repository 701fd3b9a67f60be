package com.cylelor.utilities.level2.task;

import android.os.Handler;

/**
 * Responsible for posting Level2Tasks to its handler's thread.
 * @param <T> The Level2Task derived class the dispatcher handles.
 */
public abstract class Level2TaskDispatcher<T extends Level2TaskPayload> {
    /**
     * Handler() binds to the Looper of the constructing thread, which must have one; tasks run
     * there in posting order.
     */
    private final Handler handler = new Handler();

    /**
     * Used by subclasses to create an instance of their corresponding task.
     * @param payload The payload to assign to the task.
     * @return The constructed task.
     */
    protected abstract Level2Task<T> createTask(T payload);

    /**
     * Posts a new Level2Task to the handler to be executed later.
     * @param payload The payload to assign to the task.
     */
    public void dispatch(T payload) {
        // post returns at once and the task runs later.
        handler.post(createTask(payload));
    }
}
