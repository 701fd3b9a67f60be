/*
 * Connects the library's StandardInfoHandler callbacks to a ProgressCallback, so each request
 * shows, hides or replaces its progress indicator in one ProgressMode. preExecute shows the
 * progress message. successWithStandardResponse hides it and then passes the data to onSuccess2.
 * onFailure turns the exception into user-facing text, shows it through the listener and then
 * passes the same text to onError. The three callbacks are final, so subclasses supply only
 * onSuccess2 and onError.
 */
package com.cylelor.app.financial.api;

import android.content.Context;

import com.cylelor.app.financial.AppResources;
import com.cylelor.utilities.repo.exception.ResponseException;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;

public abstract class BaseFinancialHandler<T> extends StandardInfoHandler<T> {

    ProgressCallback listener;
    ProgressMode progressMode;
    Context context;
    String message;

    /**
     * A null or empty message falls back to the submitting string resource, so preExecute always
     * has text to show.
     */
    protected BaseFinancialHandler(ProgressCallback listener, Context context, ProgressMode progressMode, String message) {
        this.listener = listener;
        this.progressMode = progressMode;
        this.context = context;
        if (message == null || message.length() == 0) {
            message = context.getString(AppResources.StringRes.submiting);
        }
        this.message = message;
    }

    Context getContext() {
        return this.context;
    }

    public abstract void onSuccess2(T data);

    public abstract void onError(String message);

    @Override
    public final void onFailure(Exception exception) {
        // Any other exception type, and a ResponseException of any error type but web issues,
        // keeps this generic try-again text.
        String msg = getContext().getString(AppResources.StringRes.appExceptionPleaseTryAgainLater);
        ResponseException.ErrorType code = ResponseException.ErrorType.RESPONSE_ERROR_INNER_ISSUES;
        if (exception instanceof ResponseException) {
            if (((ResponseException) exception).getErrorType() == ResponseException.ErrorType.RESPONSE_ERROR_WEB_ISSUES) {
                msg = getContext().getString(AppResources.StringRes.networkFailurePleaseTryAgainLater);
                code = ResponseException.ErrorType.RESPONSE_ERROR_WEB_ISSUES;
            }
        } else if (exception instanceof ResponseStatusException) {
            // the server's own result message is shown as is
            msg = exception.getMessage();
            code = ResponseException.ErrorType.RESPONSE_ERROR_RESULT;
        }

        // The listener reports the error before the subclass's onError runs, so the user sees it
        // even when onError does nothing.
        listener.showError(progressMode, msg);
        onError(msg);
    }

    @Override
    public final void preExecute() {
        listener.showProgress(progressMode, message);
    }

    @Override
    public final void successWithStandardResponse(T data) {
        listener.hideProgress(progressMode);
        onSuccess2(data);
    }

}
