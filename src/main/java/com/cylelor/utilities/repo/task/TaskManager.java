/*
 * Base for task managers, supplying the task that runs a worker request and reports to a
 * RepoAccess. In the background the task calls worker.executeBy with the request key, then sends
 * the Result to handleCancel, handleFailure or handleSuccess; subclasses decide how many tasks
 * exist and which one remove and notify calls reach.
 */
package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.adapter.RepoAdapter;
import com.cylelor.utilities.repo.worker.RepoWorker;

public abstract class TaskManager {

    protected ParallelTask<Integer, Integer, RepoAdapter.Result>
    createTask(final RepoAccess access, final RepoWorker worker) {

        return new ParallelTask<Integer, Integer, RepoAdapter.Result>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected RepoAdapter.Result doInBackground(Integer... params) {
                return worker.executeBy(params[0]);
            }

            @Override
            public boolean cancelTask(int ck) {
                // The worker is told to stop first, then the AsyncTask is cancelled with
                // interrupt, which makes AsyncTask call onCancelled instead of onPostExecute.
                worker.cancelBy(ck);
                return cancel(true);
            }

            @Override
            protected void onCancelled(RepoAdapter.Result result) {
                onCancelled();
                access.handleCancel();
            }

            @Override
            protected void onPostExecute(RepoAdapter.Result result) {
                if (result.cancelled) {
                    access.handleCancel();
                } else if (result.exception != null) {
                    access.handleFailure(result.exception);
                } else {
                    access.handleSuccess(result);
                }
            }

            @Override
            protected void onProgressUpdate(Integer...params) {
                // Params follow notifyTask's order (key, percent, size, isDownLoad, isDone):
                // isDownLoad of 2 picks download progress, any other value upload, and isDone of 1
                // becomes true.
                if (params[3] == 2){
                    access.handleDownloadProgress(params[1], params[2], params[4] == 1 ? true : false);
                } else {
                    access.handleUplaodProgress(params[1], params[2], params[4] == 1 ? true : false);
                }
            }

        };
    }

    public abstract Integer addTask(Integer requestKey, final RepoAccess access, RepoWorker worker);

    public abstract void removeTask(Integer requestKey);

    public abstract void removeAllTask(Integer requestKey);

    public abstract void notifyTask(Integer requestKey, int percent, int size, int isDownLoad, int isDone);

}
