package com.cylelor.utilities.repo.access;

import com.cylelor.utilities.repo.adapter.RepoAdapter;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.parameter.RepoParameter;
import com.cylelor.utilities.repo.progress.ProgressListener;
import com.cylelor.utilities.repo.task.SingleTaskManager;
import com.cylelor.utilities.repo.task.TaskManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * One request to a repository: the parameter says what to send, the handler takes the outcome.
 * execute() runs the worker on a background task; the task manager reports back through the
 * handle* methods on the main thread.
 */
public class RepoAccess {

    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    private final RepoType repoType;
    private final RepoHandler handler;
    private final RepoParameter parameter;
    private final List<Interceptor> interceptors;
    private final Dns dns;
    private final TaskManager taskManager = new SingleTaskManager();
    private Integer requestKey;

    private RepoAccess(Builder builder, RepoParameter parameter) {
        this.repoType = builder.repoType;
        this.handler = builder.handler;
        this.interceptors = builder.interceptors;
        this.dns = builder.dns;
        this.parameter = parameter;
    }

    public void execute() {
        handler.preExecute();
        final Integer key = REQUEST_KEYS.incrementAndGet();
        ProgressListener downloadListener = new ProgressListener() {
            @Override
            public void onProgress(int total, int current, boolean done) {
                taskManager.notifyTask(key, total, current, 2, done ? 1 : 0);
            }
        };
        ProgressListener uploadListener = new ProgressListener() {
            @Override
            public void onProgress(int total, int current, boolean done) {
                taskManager.notifyTask(key, total, current, 1, done ? 1 : 0);
            }
        };
        RepoAdapter adapter = repoType.createAdapter();
        requestKey = taskManager.addTask(key, this,
                adapter.createWorker(parameter, handler.getType(), downloadListener, uploadListener, interceptors, dns));
    }

    /**
     * Cancels the request if it was started; the handler then hears DealCancel.
     */
    public void cancel() {
        if (requestKey != null) {
            taskManager.removeTask(requestKey);
        }
    }

    @SuppressWarnings("unchecked")
    public void handleSuccess(RepoAdapter.Result result) {
        handler.DealSuccess(result.content);
    }

    public void handleFailure(Exception e) {
        handler.onFailure(e);
    }

    public void handleCancel() {
        handler.DealCancel();
    }

    public void handleDownloadProgress(int total, int current, boolean done) {
        handler.DealDownloadProgress(total, current, done);
    }

    public void handleUplaodProgress(int total, int current, boolean done) {
        handler.DealUploadProgress(total, current, done);
    }

    public static class Builder {
        private RepoType repoType = RepoType.HTTP;
        private RepoHandler handler;
        private List<Interceptor> interceptors;
        private Dns dns;

        public Builder RepoType(RepoType type) {
            repoType = type;
            return this;
        }

        public Builder ResponseHandler(RepoHandler responseHandler) {
            handler = responseHandler;
            return this;
        }

        /**
         * Network interceptors added to the HTTP client, in order.
         */
        public Builder networkInterceptors(List<Interceptor> list) {
            interceptors = list;
            return this;
        }

        /**
         * Host resolver for the request; null resolves through DnsManager.
         */
        public Builder dns(Dns resolver) {
            dns = resolver;
            return this;
        }

        public RepoAccess Build(RepoParameter parameter) {
            return new RepoAccess(this, parameter);
        }
    }
}
