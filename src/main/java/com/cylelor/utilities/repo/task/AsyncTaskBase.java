package com.cylelor.utilities.repo.task;

import android.os.AsyncTask;

/**
 * <p>Just an {@link android.os.AsyncTask} wrapper to support concurrent.</p>
 *
 * @param <Params>   the type of the parameters sent to the task upon execution.
 * @param <Progress> the type of the progress units published during the background computation.
 * @param <Result>   the type of the result of the background computation.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Runs on the shared thread pool, so several tasks run at once instead of queueing on the
     * default serial executor.
     */
    public final AsyncTask<Params, Progress, Result> runParallel(Params... param) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    public abstract boolean stopTask(int id);

    /**
     * Exposes the protected publishProgress so a runner outside the task can report progress.
     */
    public final void publishUpdate(Progress... values) {
        this.publishProgress(values);
    }
}
