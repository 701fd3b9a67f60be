/*
 * Runs one real request at a time and lets later requests share its result. The first start
 * creates the active task, which executes the BaseRequest. Each later start, while that task is
 * set, adds a pending task that blocks on the active result and delivers it to its own
 * HttpRequest. Progress goes only to the active task, and finish stops everything so the next
 * start creates a new active task.
 */
package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.dns.BaseRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.model.TaskResults.TaskResult;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

/**
 * Task runner with a key. Every task has its own key. The first task is running, and others can be cancelled by key.
 */
public class KeyedTaskRunner extends TaskRunner {

    /**
     * Waiting tasks keyed by task id; the active task is not stored here.
     */
    private final ConcurrentHashMap<Integer, AsyncTaskBase<Integer, Integer, TaskResult>> pendingTasks = new ConcurrentHashMap<Integer, AsyncTaskBase<Integer, Integer, TaskResult>>();
    private AsyncTaskBase<Integer, Integer, TaskResult> activeTask = null;

    Integer activeKey;

    /**
     * Never runs the network call itself; it waits for activeTask and maps the outcome onto
     * request's callbacks.
     */
    private AsyncTaskBase<Integer, Integer, TaskResult> buildTask(final HttpRequest request) {
        return new AsyncTaskBase<Integer, Integer, TaskResult>() {

            @Override
            protected void onPreExecute() {
            }

            protected TaskResult runTask(Integer[] integers) {
                TaskResult taskResult = new TaskResult();
                try {
                    // Blocks until the active task completes. If the active task is cancelled,
                    // cancelled is set; a failed or interrupted wait stores the exception as
                    // error.
                    taskResult = activeTask.get();
                } catch (CancellationException e) {
                    taskResult.cancelled = true;
                } catch (ExecutionException | InterruptedException e) {
                    taskResult.error = e;
                }

                return taskResult;
            }

            protected void finishCancelled(TaskResult noUse) {
                onCancelled();
                request.onCancel();
            }

            @Override
            public boolean stopTask(int id) {
                // Cancels only this waiting task; unlike createTask's tasks, it does not call
                // baseRequest.cancel, so the shared request keeps running.
                return cancel(true);
            }

            protected void deliverResult(TaskResult taskResult) {
                if (taskResult.cancelled) {
                    request.onCancel();
                } else if (taskResult.error != null) {
                    request.onFailure(taskResult.error);
                } else {
                    request.onSuccess(taskResult);
                }
            }

            protected void deliverProgress(Integer... values) {
                // Layout matches reportProgress: a 2 at index 3 selects upload, and a 1 at index 4
                // is passed as the finished flag.
                if (values[3] == 2) {
                    request.onUploadProgress(values[1], values[2], values[4] == 1);
                } else {
                    request.onDownloadProgress(values[1], values[2], values[4] == 1);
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
            protected void onProgressUpdate(Integer... progresses) {
                deliverProgress(progresses);
            }
        };
    }

    private void reset() {
        pendingTasks.clear();
        activeTask = null;
        activeKey = null;
    }

    @Override
    public Integer start(Integer taskId, HttpRequest request, BaseRequest baseRequest) {
        // The first start becomes the active task and runs; any later start while one is active is
        // recorded as pending and runs a task that waits for the active task's result.
        if (activeTask == null) {
            activeTask = createTask(request, baseRequest);
            activeKey = taskId;
            activeTask.runParallel(taskId);
        } else {
            synchronized (pendingTasks) {
                AsyncTaskBase<Integer, Integer, TaskResult> pendingTask = buildTask(request);
                pendingTasks.put(taskId, pendingTask);
                pendingTask.runParallel(taskId);
            }
        }

        return taskId;
    }

    @Override
    public void cancel2(Integer taskId) {
        if (pendingTasks.size() == 0) {
            if (activeKey.equals(taskId)) {
                activeTask.stopTask(taskId);
            }
        } else {
            synchronized (pendingTasks) {
                if (!activeKey.equals(taskId) && pendingTasks.containsKey(taskId)) {
                    pendingTasks.get(taskId).stopTask(taskId);
                    pendingTasks.remove(taskId);
                }
            }
        }
    }

    @Override
    public void reportProgress(Integer taskId, int done, int total, int finished, int haveContentLength) {
        activeTask.publishUpdate(taskId, done, total, finished, haveContentLength);
    }

    @Override
    public void finish(Integer taskId) {
        // reset then clears activeTask, letting the next start become the new active task.
        activeTask.stopTask(taskId);
        synchronized (pendingTasks) {
            for (Map.Entry<Integer, AsyncTaskBase<Integer, Integer, TaskResult>> entry : pendingTasks.entrySet()) {
                entry.getValue().stopTask(taskId);
            }
            reset();
        }
    }
}
