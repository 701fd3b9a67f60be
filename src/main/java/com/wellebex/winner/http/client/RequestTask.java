/*
 * Pairs a queued request with its listener, which may be null; the worker then skips the callback.
 */
package com.wellebex.winner.http.client;

import com.wellebex.winner.http.request.HttpRequest;

public class RequestTask {
    HttpRequest request;
    ResponseListener callback;

    public RequestTask(HttpRequest request, ResponseListener callback) {
        this.request = request;
        this.callback = callback;
    }

}
