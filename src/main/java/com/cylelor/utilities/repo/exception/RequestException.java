package com.cylelor.utilities.repo.exception;

/**
 * The request could not be made or answered: REQUEST_ERROR_TIMEOUT, or RESPONSE_ERROR_INNER_ISSUES
 * for a failure inside the client (e.g. a request that can't be built).
 */
public class RequestException extends RepoException {

    public enum ErrorType {
        REQUEST_ERROR_TIMEOUT,
        RESPONSE_ERROR_INNER_ISSUES
    }

    private final ErrorType errorType;

    public RequestException(ErrorType errorType, int errorCode, String message) {
        super(errorCode, message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return getCode();
    }
}
