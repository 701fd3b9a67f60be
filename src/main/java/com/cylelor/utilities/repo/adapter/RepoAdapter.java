package com.cylelor.utilities.repo.adapter;

import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.parameter.RepoParameter;
import com.cylelor.utilities.repo.progress.ProgressListener;
import com.cylelor.utilities.repo.worker.RepoWorker;

import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * Turns the parameter of one repo type into the worker that runs it.
 */
public abstract class RepoAdapter {

    /**
     * Outcome of one worker run: the content (body text, or the saved file's path for STREAM), or
     * the exception, or the cancelled flag.
     */
    public static class Result {
        public Integer id;
        public Object content;
        public boolean cancelled;
        public Exception exception;
    }

    public abstract RepoWorker createWorker(RepoParameter parameter, RepoHandler.ResponseType type,
                                            ProgressListener downloadListener, ProgressListener uploadListener,
                                            List<Interceptor> interceptors, Dns dns);
}
