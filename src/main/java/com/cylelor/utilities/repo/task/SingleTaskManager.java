/*
 * Runs each request as its own task and keeps only the latest, so remove and notify calls act on
 * that one.
 */
package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.adapter.RepoAdapter;
import com.cylelor.utilities.repo.worker.RepoWorker;

public class SingleTaskManager extends TaskManager {

    private ParallelTask<Integer, Integer, RepoAdapter.Result> m_task = null;

    @Override
    public Integer addTask(Integer requestKey, final RepoAccess access, RepoWorker worker){
        // Replaces m_task without touching any earlier task, and returns 0 whatever the key.
        m_task = createTask(access, worker);
        m_task.parallelExecute(requestKey);
        return 0;
    }

    public void removeTask(Integer requestKey){//cancels the current task
        // The key is handed on to worker.cancelBy.
        m_task.cancelTask(requestKey);
    }

    public void removeAllTask(Integer requestKey){//cancels the current task
        m_task.cancelTask(requestKey);
    }

    public void notifyTask(Integer requestKey, int percent, int size, int isDownLoad, int isDone){
        // delivered to onProgressUpdate
        m_task.notifyTask(requestKey, percent, size, isDownLoad, isDone);
    }

}
