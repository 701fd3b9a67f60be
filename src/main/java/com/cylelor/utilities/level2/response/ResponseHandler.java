/*
 * Checks library responses by type before passing them to a Level2Base delegate. onResult forwards
 * a response only when the subclass's isExpectedType accepts it, and otherwise calls onError with
 * code 550. onError is final, so every error is tracked in analytics and logged before onErrorHook
 * runs. Subclasses may override that hook.
 */
package com.cylelor.utilities.level2.response;

import android.util.Log;

import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.core.Level2Base;
import com.drateto.core.response.Response;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public abstract class ResponseHandler implements ResponseCallback {

    private static final String tag = ResponseHandler.class.getSimpleName();
    /**
     * Receives every response that passes the type check.
     */
    private final Level2Base delegate;

    protected ResponseHandler(Level2Base delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("responseName", getResponseName());
        eventMap.put("errorCode", String.valueOf(errorCode));
        eventMap.put("errorMessage", errorMessage);
        Analytics.trackEventWithParams("250004", eventMap);
        Log.e(tag, MessageFormat.format("Expected type {0}: response failure, with error code: {1}, and error message: {2}",
                getResponseName(), errorCode, errorMessage));
        onErrorHook(errorCode, errorMessage);
    }

    @Override
    public void onResult(Response response) {
        if (isExpectedType(response)) {
            delegate.onResponse(response);
        } else {
            // Type mismatches reuse the error path, so they are tracked and logged like any other
            // error.
            onError(550,
                    MessageFormat.format("Mismatched response type. Expected type: {0}, with retrieved type: {1}", getResponseName(),
                            response.getClass().getSimpleName()));
        }
    }

    protected void onErrorHook(int errorCode, String errorMessage) {}

    protected abstract String getResponseName();
    protected abstract boolean isExpectedType(Response response);

}
