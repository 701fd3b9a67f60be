package com.cylelor.utilities.level2.handler;

import com.drateto.core.response.Response;

/**
 * Level II public interface of Response handler .
 */
public interface IResponseHandler {

    /**
     * Act with the success of request response receiving.
     * @param resp The <code>Response</code> returned by the request.
     */
    void onSuccess(Response resp);

    /**
     * Act with the failure of request response receiving.
     * @param error_code The specify error code.
     * @param message The message about the failure of request.
     */
    void onFailure(int error_code, String message);

}
