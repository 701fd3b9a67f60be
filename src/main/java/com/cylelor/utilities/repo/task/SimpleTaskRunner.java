/*
 * Runs each request as its own task from createTask. cancel2, reportProgress and finish act only
 * on the task from the latest start, whatever id they receive.
 */
package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.dns.BaseRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.model.TaskResults.TaskResult;

/**
 * <p>A simple task runner</p>
 */
public class SimpleTaskRunner extends TaskRunner {

    private AsyncTaskBase<Integer, Integer, TaskResult> task = null;

    @Override
    public Integer start(Integer taskId, HttpRequest request, BaseRequest baseRequest) {
        // Overwrites the previous reference, so an earlier task still running can no longer be
        // reached through this runner.
        task = createTask(request, baseRequest);
        task.runParallel(taskId);
        // always returns 0
        return 0;
    }

    @Override
    public void cancel2(Integer taskId) {
        task.stopTask(taskId);
    }

    @Override
    public void reportProgress(Integer taskId, int done, int total, int finished, int haveContentLength) {
        task.publishUpdate(taskId, done, total, finished, haveContentLength);
    }

    @Override
    public void finish(Integer taskId) {
        task.stopTask(taskId);
    }
}
