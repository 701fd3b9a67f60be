package com.cylelor.utilities.repo.exception;

/**
 * Failure of a repo request that carries a code: an HTTP status or -1 for a request that failed on
 * the way (ResponseException), or the code of a reply that refused it (ResponseStatusException).
 */
public class RepoException extends Exception {

    /**
     * Where the failure lies: a timeout, the network or HTTP transport, or the client itself.
     */
    public enum ErrorType {
        REQUEST_ERROR_TIMEOUT,
        RESPONSE_ERROR_WEB_ISSUES,
        RESPONSE_ERROR_INNER_ISSUES,
        RESPONSE_ERROR_RESULT
    }

    private final ErrorType errorType;

    private final int code;

    public RepoException(int code, String message) {
        this(ErrorType.RESPONSE_ERROR_INNER_ISSUES, code, message);
    }

    public RepoException(ErrorType errorType, int code, String message) {
        super(message);
        this.errorType = errorType;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
