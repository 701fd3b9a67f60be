package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.dns.BaseRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.model.TaskResults.TaskResult;

/**
 * <p>Task runner for async requests.</p>
 */
public abstract class TaskRunner {

    /**
     * start a task by task id which is used to mark a request
     *
     * @param taskId the task id
     */
    public abstract Integer start(Integer taskId, HttpRequest request, BaseRequest baseRequest);

    /**
     * cancel a requests with task id which is used to mark a request
     *
     * @param taskId the task id
     */
    public abstract void cancel2(Integer taskId);

    /**
     * finish the task with task id
     *
     * @param taskId the task id
     */
    public abstract void finish(Integer taskId);


    /**
     * Arguments are published in this order. The task reads the fourth value 2 as upload and
     * anything else as download, and passes the fifth value 1 on as the done flag.
     */
    public abstract void reportProgress(Integer taskId, int done, int total, int finished, int haveContentLength);

    /**
     * create a async task instance
     */
    protected AsyncTaskBase<Integer, Integer, TaskResult> createTask(final HttpRequest request, final BaseRequest baseRequest) {
        return new AsyncTaskBase<Integer, Integer, TaskResult>() {

            @Override
            protected void onPreExecute() {
            }

            protected TaskResult runTask(Integer[] integers) {
                // Only the first parameter is used, as the id given to the request.
                return baseRequest.execute(integers[0]);
            }

            // AsyncTask calls this instead of onPostExecute once the task is cancelled, so the
            // request still hears onCancel.
            protected void finishCancelled(TaskResult noUse) {
                onCancelled();
                request.onCancel();
            }

            @Override
            public boolean stopTask(int id) {
                // The request is cancelled before the task thread is interrupted.
                baseRequest.cancel(id);
                return cancel(true);
            }

            protected void deliverResult(TaskResult taskResult) {
                // Cancelled takes precedence over error; a result with neither counts as success.
                if (taskResult.cancelled) {
                    request.onCancel();
                } else if (taskResult.error != null) {
                    request.onFailure(taskResult.error);
                } else {
                    request.onSuccess(taskResult);
                }
            }

            protected void deliverProgress(Integer... progresses) {
                if (progresses[3] == 2) {
                    request.onUploadProgress(progresses[1], progresses[2], progresses[4] == 1);
                } else {
                    request.onDownloadProgress(progresses[1], progresses[2], progresses[4] == 1);
                }
            }

            @Override
            protected TaskResult doInBackground(Integer... integers) {
                return runTask(integers);
            }

            @Override
            protected void onCancelled(TaskResult taskResult) {
                finishCancelled(taskResult);
            }

            @Override
            protected void onPostExecute(TaskResult taskResult) {
                deliverResult(taskResult);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                deliverProgress(values);
            }
        };
    }
}
