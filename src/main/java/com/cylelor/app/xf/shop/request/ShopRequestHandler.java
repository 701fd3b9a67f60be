/*
 * Adapts StandardInfoHandler for shop requests: success goes to onSuccess4, and failure is turned
 * into a hint and error code passed to onError. Both overrides are final, so subclasses implement
 * only those two callbacks.
 */
package com.cylelor.app.xf.shop.request;

import android.content.Context;

import com.cylelor.app.xf.shop.R;
import com.cylelor.utilities.repo.exception.ResponseException;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;

public abstract class ShopRequestHandler<T> extends StandardInfoHandler<T> {

    Context context;

    String loadingMessage;

    protected ShopRequestHandler(final Context context, final String loadingMessage) {

        this.context = context;

        // A null or empty message falls back to a fixed default text.
        this.loadingMessage = loadingMessage == null || loadingMessage.length() == 0 ? "正在提交中..." : loadingMessage;
    }

    Context getContext() {

        return context;
    }

    /*错误异常反馈*/
    @Override
    public final void onFailure(final Exception e) {

        String hint = getContext().getString(R.string.shop_app_error_again);

        // The generic hint and code 0 stay for any exception not matched below, including
        // ResponseExceptions of other error types.
        int errorCode = 0;

        if (e instanceof ResponseException) {

            if (((ResponseException) e).getErrorType() == ResponseException.ErrorType.RESPONSE_ERROR_WEB_ISSUES) {

                hint = getContext().getString(R.string.shop_network_error_again);

                errorCode = ((ResponseException) e).getErrorCode();
            }

        } else if (e instanceof ResponseStatusException) {

            // A status exception supplies its own message and code.
            hint = e.getMessage();

            errorCode = ((ResponseStatusException) e).getErrorCode();
        }

        onError(hint, errorCode);
    }

    /*请求成功后的超类覆盖*/
    @Override
    public final void successWithStandardResponse(final T data) {

        onSuccess4(data);
    }

    /*请求成功后的反馈*/
    public abstract void onSuccess4(T data);

    /*请求失败后的反馈*/
    public abstract void onError(String message, int errorCode);
}
