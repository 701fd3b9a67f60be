/*
 * Runs one repository request for real and lets later requests share its outcome. The first
 * addTask starts m_task through the worker; each later call starts a shadow task that waits on
 * m_task's result and reports it to its own access. m_id keeps the first request's key so
 * removeTask can tell the real task from shadows, and removeAllTask cancels everything and clears
 * state so the next addTask starts anew.
 */
package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.adapter.RepoAdapter;
import com.cylelor.utilities.repo.worker.RepoWorker;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public class SharedTaskManager extends TaskManager {

    /**
     * Key of the request m_task runs; null before the first addTask and after reset.
     */
    Integer m_id;

    // tasks of later requests, each waiting for the result of m_task
    private final ConcurrentHashMap<Integer, ParallelTask<Integer, Integer, RepoAdapter.Result>> m_shadowTasks =
            new ConcurrentHashMap<>();

    // the task that actually runs the request
    private ParallelTask<Integer, Integer, RepoAdapter.Result> m_task =
                null;

    private ParallelTask<Integer, Integer, RepoAdapter.Result>
        createShadowTask(final RepoAccess access) {

        return new ParallelTask<Integer, Integer, RepoAdapter.Result>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected RepoAdapter.Result doInBackground(Integer... params) {
                RepoAdapter.Result result = new RepoAdapter.Result();
                try {
                    // Blocks this background thread until m_task finishes, so each shadow hands on
                    // the Result object the real task produced; if m_task was cancelled, get
                    // throws and the fresh Result goes back with only cancelled set.
                    result = m_task.get();
                } catch (CancellationException e){
                    result.cancelled = true;
                } catch (ExecutionException | InterruptedException e) {
                    result.exception = e;
                }
                return result;
            }

            @Override
            public boolean cancelTask(int ck) {
                // Cancels only this waiter; the worker and m_task keep running for the others.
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
                if (params[3] == 2){
                    access.handleDownloadProgress(params[1], params[2], params[4] == 1 ? true : false);
                } else {
                    access.handleUplaodProgress(params[1], params[2], params[4] == 1 ? true : false);

                }
            }

        };
    }


    @Override
    public Integer addTask(Integer requestKey, final RepoAccess access, RepoWorker worker){

        if (m_task == null) {
            m_task = createTask(access, worker);
            m_id = requestKey;
            m_task.parallelExecute(requestKey);
        } else {
            // The lock keeps creating, registering and starting a shadow from interleaving with
            // removeTask or removeAllTask; a repeated key replaces the earlier map entry.
            synchronized (m_shadowTasks) {
                ParallelTask<Integer, Integer, RepoAdapter.Result> shadow = createShadowTask(access);
                m_shadowTasks.put(requestKey, shadow);
                shadow.parallelExecute(requestKey);
            }
        }
        return requestKey;
    }


    public void removeTask(Integer requestKey){
        // With no shadows waiting, only the key in m_id does anything, and it cancels the real
        // task; with shadows present only a shadow's key counts, so for keys 5 (real) and 7
        // (shadow) removeTask(5) is ignored until removeTask(7) empties the map. Neither branch
        // clears m_task or m_id.
        if (m_shadowTasks.size() == 0) {
            if (m_id.equals(requestKey))
                m_task.cancelTask(requestKey);
        } else {
            synchronized (m_shadowTasks) {
                if (!m_id.equals(requestKey) && m_shadowTasks.containsKey(requestKey)) {
                    m_shadowTasks.get(requestKey).cancelTask(requestKey);
                    m_shadowTasks.remove(requestKey);
                }
            }
        }
    }

    public void removeAllTask(Integer requestKey) {
        // The key reaches worker.cancelBy before the shadows are cancelled; reset then drops every
        // reference so the next addTask creates a new real task.
        m_task.cancelTask(requestKey);
        synchronized (m_shadowTasks) {
            Iterator<Map.Entry<Integer, ParallelTask<Integer, Integer, RepoAdapter.Result>>> it =
                    m_shadowTasks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ParallelTask<Integer, Integer, RepoAdapter.Result>> pairs =
                        it.next();
                pairs.getValue().cancelTask(requestKey);
            }
            reset();
        }
    }

    private void reset(){
        m_shadowTasks.clear();
        m_task = null;
        m_id = null;
    }

    public void notifyTask(Integer requestKey, int percent, int size, int isDownLoad, int isDone){
        // delivered to onProgressUpdate
        m_task.notifyTask(requestKey, percent, size, isDownLoad, isDone);
    }

}
