/*
 * Common supertype for anything that exposes an HttpRequest for sending.
 */
package com.wellebex.winner.http.request;

public abstract class RequestProvider {

    public abstract HttpRequest getRequest();
}
