/*
 * Receives each finished response on the client's worker thread.
 */
package com.wellebex.winner.http.client;

public interface ResponseListener {
    void onResponse(Response2 response);
}
