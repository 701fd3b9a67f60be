package com.cylelor.utilities.repo.exception;

/**
 * A request that failed on the way: no answer, an HTTP error status (RESPONSE_ERROR_WEB_ISSUES),
 * or a request the client could not make (RESPONSE_ERROR_INNER_ISSUES, REQUEST_ERROR_TIMEOUT).
 * The server's own refusal is ResponseStatusException instead.
 */
public class ResponseException extends RepoException {

    public ResponseException(ErrorType errorType, int code, String message) {
        super(errorType, code, message);
    }
}
