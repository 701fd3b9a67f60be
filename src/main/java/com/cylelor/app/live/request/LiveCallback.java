package com.cylelor.app.live.request;

import android.content.Context;

import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;

public abstract class LiveCallback<T> extends StandardInfoHandler<T> {
    Context context;

    protected LiveCallback(Context context, String alternativeToken) {
        this.context = context;
    }

    public abstract void onSuccess3(T data);
    public abstract void onError(String errorMsg);

    /**
     * Starts from the generic message. A RepoException of the web-issues type switches to the
     * network-failure message, and the server's refusal (ResponseStatusException) passes its own message through.
     */
    @Override
    public final void onFailure(Exception e) {
        String errorMsg = "应用异常，请稍后重试";
        RepoException.ErrorType errorType = RepoException.ErrorType.RESPONSE_ERROR_INNER_ISSUES;

        if(e instanceof ResponseStatusException) {
            // the server's refusal, itself a RepoException, passes its own message through
            errorMsg = e.getMessage();
        } else if(e instanceof RepoException) {
            errorType = ((RepoException) e).getErrorType();

            if(errorType == RepoException.ErrorType.RESPONSE_ERROR_WEB_ISSUES) {
                errorMsg = "网络故障，请稍后重试";
            }
        }

        onError(errorMsg);
    }

    /**
     * Final, so subclasses receive results only through onSuccess3.
     */
    @Override
    public final void successWithStandardResponse(T t) {
        onSuccess3(t);
    }
}
