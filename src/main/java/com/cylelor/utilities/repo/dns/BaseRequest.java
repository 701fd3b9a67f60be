/*
 * Abstract base for one HTTP request run: subclasses receive the expected response type and
 * optional download and upload progress listeners at construction, execute runs the request for a
 * caller-given id and returns a TaskResult, and cancel stops it.
 */
package com.cylelor.utilities.repo.dns;

import com.cylelor.utilities.repo.common.TaskResults.TaskResult;
import com.cylelor.utilities.repo.handler.RepoHandler.ResponseType;
import com.cylelor.utilities.repo.progress.ProgressListener;

/**
 * http请求执行基础对象
 */
abstract public class BaseRequest {
    //返回值类型
    protected final ResponseType responseType;
    /**
     * Held for subclasses to wrap the response body with; HttpRequest passes it to
     * ProgressResponseBody.
     */
    protected final ProgressListener downloadListener;
    protected final ProgressListener uploadListener;

    /**
     * @param responseType 返回值类型
     */
    protected BaseRequest(ResponseType responseType,ProgressListener downloadListener,ProgressListener uploadListener) {
        this.responseType = responseType;
        this.downloadListener = downloadListener;
        this.uploadListener = uploadListener;
    }

    /**
     * 执行
     */
    abstract public TaskResult execute(Integer request_id);

    /**
     * 取消请求
     */
    abstract public void cancel(Integer request_id);
}
