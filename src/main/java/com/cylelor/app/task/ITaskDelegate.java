/*
 * Callbacks reporting a task's start, its failure with a message, or its success.
 */
package com.cylelor.app.task;

public interface ITaskDelegate {

    public void onTaskStarted(ITask task);

    public void onTaskFailed(ITask task, String msg);

    public void onTaskSuccess(ITask task);

}
