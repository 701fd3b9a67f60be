package com.cylelor.utilities.repo.exception;

/**
 * The server answered with an HTTP status outside 2xx, or the request could not be built (code -1).
 */
public class HttpStatusException extends ResponseException {

    public HttpStatusException(int statusCode, String message) {
        super(ErrorType.RESPONSE_ERROR_WEB_ISSUES, statusCode, message);
    }

    public int getStatusCode() {
        return getCode();
    }
}
