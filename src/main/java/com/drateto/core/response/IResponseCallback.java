package com.drateto.core.response;

/**
 * Receives a request's parsed answer, or its error code and message.
 */
public interface IResponseCallback {
    void callback(Response response);

    void exception(int code, String message);
}
