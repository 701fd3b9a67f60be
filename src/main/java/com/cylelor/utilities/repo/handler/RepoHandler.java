/*
 * Base of the reply handlers. Each handler records whether it expects a STRING or STREAM reply,
 * and DealSuccess runs filter to turn the raw result into the handler's type and then calls
 * onSuccess. The cancel and progress hooks only log by default, preExecute does nothing, and
 * isRunOnUI returns true unless overridden.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.exception.ResponseStatusException;

import org.json.JSONException;

/*
标记Repo对象处理事件类，由其子类处理
 */
public abstract class RepoHandler<T, Q> {

    public enum ResponseType {
        STRING,
        STREAM
    }

    ResponseType m_type;

    protected RepoHandler(ResponseType type) {
        m_type = type;
    }

    public ResponseType getType() {
        return m_type;
    }

    public void preExecute() {

    }

    //成功的处理
    public void DealSuccess(Q result) {
        // Exceptions thrown by onSuccess are also caught here, so onFailure can run after a
        // successful filter.
        try {
            T obj = filter(result);
            onSuccess(obj);
        } catch (Exception e) {
            onFailure(e);
        }
    }

    public void DealCancel() {
        Logger.log("RepoHandler", "request cancelled");
    }

    //下载进度
    public void DealDownloadProgress(int max, int downloadNum, boolean done) {
        // With max 100, downloadNum 40 and done false, this logs "not done yet, with finished 40
        // KB in total 100 KB".
        Logger.log("RepoHandler", "Progress of download " + (done ? "already done" : "not done yet") + ", with finished " + downloadNum + " KB in total " + max + " KB.");
    }

    //上传进度
    public void DealUploadProgress(int max, int uploadNum, boolean done) {
        Logger.log("RepoHandler", "Progress of upload " + (done ? "already done" : "not done yet") + ", with finished " + uploadNum + " KB in total " + max + " KB.");
    }


    protected abstract T filter(Q result) throws Exception;

    protected abstract void onSuccess(T ret);

    public abstract void onFailure(Exception e);

    public boolean isRunOnUI() {
        return true;
    }
}
