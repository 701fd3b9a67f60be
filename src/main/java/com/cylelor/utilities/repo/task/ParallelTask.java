package com.cylelor.utilities.repo.task;

import android.os.AsyncTask;

public abstract class ParallelTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Cancels this task; implementations may use requestKey to stop their worker.
     */
    public abstract boolean cancelTask(int requestKey);

    // runs on AsyncTask's shared thread pool so tasks execute in parallel
    public final AsyncTask<Params, Progress, Result> parallelExecute(Params ...res) {
        return this.executeOnExecutor(THREAD_POOL_EXECUTOR, res);
    }

    /**
     * Public so code outside the task can reach the protected publishProgress.
     */
    public final void notifyTask(Progress... data){
        publishProgress(data);
    }

}
