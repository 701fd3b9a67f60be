package com.cylelor.utilities.repo.exception;

/**
 * The request could not be made or answered: REQUEST_ERROR_TIMEOUT, or RESPONSE_ERROR_INNER_ISSUES
 * for a failure inside the client (e.g. a request that can't be built).
 */
public class RequestException extends ResponseException {

    public RequestException(ErrorType errorType, int errorCode, String message) {
        super(errorType, errorCode, message);
    }
}
